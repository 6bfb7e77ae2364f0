package app.monitor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import pro.userx.UserX;

/** Starts the SDK afresh for each test and reads the stream file it writes. */
final class SdkTestSupport {

    static void startSdk() {
        UserXSdk.initialized.set(false);
        UserxPrefs.instance = null;
        StreamManager.currentStream = null;
        RecorderState.frameCounter.set(0);
        UserX.init(RuntimeEnvironment.getApplication(), "test-key", "http://127.0.0.1:9/");
    }

    /** The events of the current stream whose type is given (all for null). */
    static List<JSONObject> events(String type) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        if (StreamManager.currentStream == null) {
            return events;
        }
        File file = new File(StreamManager.buildStreamPath(StreamManager.currentStream), "meta.stream");
        for (String line : Files.readAllLines(file.toPath())) {
            JSONObject event = new JSONObject(line);
            if (type == null || type.equals(event.getString("type"))) {
                events.add(event);
            }
        }
        return events;
    }
}
