package app.monitor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import pro.userx.UserX;

/** Starts the SDK afresh for each test, as the Application does, and reads the stream it writes. */
final class SdkTestSupport {

    static void startSdk() {
        // The SDK's state is static and outlives a test's Application: stop the last test's capture.
        UserXSdk.stopRecording(true);
        UserXSdk.initialized.set(false);
        UserXSdk.registeredViews.clear();
        UserxPrefs.instance = null;
        ActivityTracker.cachedActivity = null;
        DeviceScreenObserver.currentScreen = null;
        StreamManager.currentStream = null;
        RecorderState.frameCounter.set(0);
        UserX.init(RuntimeEnvironment.getApplication(), "test-key", "http://127.0.0.1:9/");
    }

    static List<JSONObject> events(String type) throws Exception {
        return events(StreamManager.currentStream, type);
    }

    /** The events of a stream whose type is given (all for null). */
    static List<JSONObject> events(String stream, String type) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        File file = new File(StreamManager.buildStreamPath(stream), "meta.stream");
        for (String line : Files.readAllLines(file.toPath())) {
            JSONObject event = new JSONObject(line);
            if (type == null || type.equals(event.getString("type"))) {
                events.add(event);
            }
        }
        return events;
    }
}
