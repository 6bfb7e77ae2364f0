/*
 * Shared helpers for the SDK tests. startSdk tears down the static state a previous test left
 * behind: it stops capture, waits for the worker thread and clears caches and counters. It then
 * initialises the SDK again on the test's Application, so every test must call it before touching
 * the SDK. runJob drives a pending scheduler job through the service the way the platform would.
 * events reads back a stream's meta file, one JSON object per line.
 */
package app.monitor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pro.userx.UserX;
import pro.userx.server.job.ApiJobService;

/** Starts the SDK afresh for each test, as the Application does, and reads the stream it writes. */
final class SdkTestSupport {

    /**
     * Uses a default server address, for tests that don't check server traffic.
     */
    static void startSdk() {
        startSdk("http://localhost:9/");
    }

    static void startSdk(String serverUrl) {
        // The SDK's state is static and outlives a test's Application: stop the last test's capture,
        // and see its worker end (one waiting for a page's answer lets the first interrupt pass).
        Thread worker = ((RedrawEventSource) UserXSdk.instance.recorder.getScheduler()).workerThread;
        UserXSdk.stopRecording(true);
        // Interrupts at most 250 times, 20 ms apart (about 5 s). A loop still alive after that is
        // left running.
        for (int i = 0; i < 250 && worker != null && worker.isAlive(); i++, LockSupport.parkNanos(20_000_000L)) {
            worker.interrupt();
        }
        // Cleared before init, so init starts the SDK again instead of treating it as already
        // started.
        UserXSdk.initialized.set(false);
        // The app's own start may have started the SDK on this test's Application already.
        if (UserXSdk.instance.lifecycleCallbacks != null) {
            // Without unregistering, each activity event would also reach the callbacks of the
            // earlier start.
            RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(UserXSdk.instance.lifecycleCallbacks);
        }
        UserXSdk.registeredViews.clear();
        UserxPrefs.instance = null;
        ActivityTracker.cachedActivity = null;
        DeviceScreenObserver.currentScreen = null;
        StreamManager.currentStream = null;
        RecorderState.userEventCount.set(0);
        BatteryEvents.batteryRegistered.set(false);
        // "test-key" is the apiKey that the DEVICE_INFO checks expect.
        UserX.init(RuntimeEnvironment.getApplication(), "test-key", serverUrl);
    }

    /** Runs the pending job of this id through ApiJobService, as JobScheduler does, until it finishes. */
    static void runJob(int jobId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A job must be pending under this id: otherwise job is null and the next line throws.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(jobId);
        // Only the job id and its extras are given. Every other parameter is null, 0 or false.
        JobParameters params = new JobParameters(null, null, jobId, job.getExtras(), null, null, 0, false, false,
            false, null, null, null);
        ApiJobService service = Robolectric.buildService(ApiJobService.class).create().get();
        // true means the work goes on after onStartJob returns, so finishing is polled below.
        assertTrue(service.onStartJob(params));
        // Polls for up to 500 × 20 ms, about 10 s, until the service calls jobFinished.
        for (int i = 0; i < 500 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    static List<JSONObject> events(String type) throws Exception {
        return events(StreamManager.currentStream, type);
    }

    /** The events of a stream whose type is given (all for null). */
    static List<JSONObject> events(String stream, String type) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        // meta.stream holds one JSON object per line, in the order the events were written.
        File file = new File(StreamManager.buildStreamPath(stream), "meta.stream");
        for (String line : Files.readAllLines(file.toPath())) {
            JSONObject event = new JSONObject(line);
            // A null type keeps every event; otherwise only events whose type matches exactly are
            // kept.
            if (type == null || type.equals(event.getString("type"))) {
                events.add(event);
            }
        }
        return events;
    }
}
