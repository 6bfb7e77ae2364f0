/*
 * Tests stream upload, crash capture, battery and network events, and stream closing without a
 * window service. Each test starts the SDK once on a plain Application, then drives it through
 * activities, broadcasts, threads or scheduler calls. Results are read from the stream's meta file
 * and from JobScheduler. Upload jobs are run or inspected directly with the UPLOAD_SESSION id.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import ads.ApiActions;
import pro.userx.UserX;
import recording.ApiServer;

/** Session upload, crashes, battery and network events (time sync: ServerTasksTest). */
@RunWith(RobolectricTestRunner.class)
// The app's own start registers the receivers too; the SDK is started here alone, once a test.
@Config(application = Application.class)
public class SessionTasksTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler jobs = app.getSystemService(JobScheduler.class);

    @Test
    public void theStreamClosedInTheBackgroundIsUploadedAndThenDeleted() throws Exception {
        ApiServer server = new ApiServer(0);
        try {
            SdkTestSupport.startSdk(server.baseUrl());
            ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
            String stream = StreamManager.currentStream;
            controller.pause().stop();
            // Three seconds with no resumed activity send the app to the background and close the
            // stream, as in LifecycleTrackingTest.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            SdkTestSupport.runJob(ApiActions.UPLOAD_SESSION);

            Map<String, String> files = new HashMap<>();
            // Waits up to 5 s for the uploaded zip. Its entries are named by stream folder, then
            // file name.
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(server.sessions.poll(5, TimeUnit.SECONDS)))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    // readAllBytes reads only the current entry, up to where the next entry
                    // begins.
                    files.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
            String meta = files.get(stream + "/meta.stream");
            // The meta file must hold JSON events, including the activity's resume and the device
            // info.
            assertTrue(meta, meta.startsWith("{") && meta.contains("\"phase\":\"RESUME\"") && meta.contains("DEVICE_INFO"));
            // Once the upload succeeds, the stream's folder is gone.
            assertFalse(new File(StreamManager.buildStreamPath(stream)).exists());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aWifiOnlyConfigHoldsTheUploadBackOffWifi() {
        SdkTestSupport.startSdk();
        UserxPrefs.instance.prefs.edit().putString("SENDING_METHOD", "WIFI").commit();
        // Robolectric's default active network is not wifi, so a WIFI-only setting schedules no
        // job.
        new ApiScheduler(app).uploadSession("s1", false);
        assertNull(jobs.getPendingJob(ApiActions.UPLOAD_SESSION));

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi());
        new ApiScheduler(app).uploadSession("s1", false);
        // With wifi active, the job is scheduled, and its extras carry the stream folder to send.
        assertEquals("s1", jobs.getPendingJob(ApiActions.UPLOAD_SESSION).getExtras().getString("INITIATED_FOLDER_NAME"));
    }

    @Test
    public void anUncaughtExceptionBecomesACrashEventAndItsStreamIsSent() throws Exception {
        // As in a new process: no handler of an earlier start (here, of another test sandbox) to hand on to.
        Thread.setDefaultUncaughtExceptionHandler(null);
        SdkTestSupport.startSdk();
        UserX.addEvent("opened");
        String stream = StreamManager.currentStream;
        // The exception is uncaught on a new thread, so it reaches the default handler that the
        // SDK installed.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        // The handler runs on the crashing thread, so the events are written by the time join
        // returns.
        thread.join();

        JSONObject crash = SdkTestSupport.events(stream, "CRASH").get(0);
        assertEquals("boom", crash.getString("message"));
        assertTrue(crash.getString("stackTrace").contains("IllegalStateException"));
        assertEquals(RuntimeState.sessionId, crash.getString("sessionId"));
        // Recording the crash closes the stream and schedules its upload.
        assertNull(StreamManager.currentStream);
        assertNotNull(jobs.getPendingJob(ApiActions.UPLOAD_SESSION));
    }

    @Test
    public void aStreamIsClosedWhenTheDisplayCantBeQueried() throws Exception {
        SdkTestSupport.startSdk();
        UserX.addEvent("opened");
        String stream = StreamManager.currentStream;
        // With no cached size, closing the stream has to query the display itself.
        DeviceScreenObserver.cachedDisplaySize = null;
        // No size cached by a resume, and a context without a window service.
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                // Returns null only for the window service; every other service is the
                // application's own.
                return Context.WINDOW_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        };

        // finalizeStream returns the name of the stream it closed, even though the display could
        // not be queried.
        assertEquals(stream, StreamManager.finalizeStream(context, false));
        assertNull(StreamManager.currentStream);
        // DEVICE_INFO is still written with a positive screen width.
        assertTrue(SdkTestSupport.events(stream, "DEVICE_INFO").get(0).getInt("screenWidth") > 0);
    }

    @Test
    public void onlyTheFirstBatteryBroadcastIsReported() throws Exception {
        SdkTestSupport.startSdk();
        Robolectric.buildActivity(FragmentActivity.class).setup();
        // At scale 50, level 45 is reported as 45 * 100 / 50 = 90; the second broadcast, 10, would
        // have given 20.
        for (int level : new int[]{45, 10}) {
            app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 50));
            // Runs the main looper, so each broadcast reaches its receiver before the next one is
            // sent.
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<JSONObject> events = SdkTestSupport.events("SYSTEM_EVENT");
        assertEquals(1, events.size());
        assertEquals("BATTERY_STATUS", events.get(0).getString("event"));
        assertEquals("90", events.get(0).getJSONObject("data").getString("level"));
        // No status extra is sent, so the state is reported as UNKNOWN.
        assertEquals("UNKNOWN", events.get(0).getJSONObject("data").getString("state"));
    }

    @Test
    public void aNetworkChangeIsRecordedOnlyInAnOpenStream() throws Exception {
        SdkTestSupport.startSdk();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // With no stream open, the change is not recorded and no stream is opened for it.
        assertNull(StreamManager.currentStream);

        UserX.addEvent("opened");
        // A second broadcast with the same wifi network is now recorded, because a stream is open.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject network = SdkTestSupport.events("SYSTEM_EVENT").get(0);
        assertEquals("USERX_NETWORK_TYPE", network.getString("event"));
        assertEquals("WIFI", network.getJSONObject("data").getString("value"));
    }

    /**
     * Builds a connected wifi NetworkInfo that reports WIFI as its type name.
     */
    private static NetworkInfo wifi() {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so it is set on the field that getTypeName reads.
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        return info;
    }
}
