/*
 * Runs the SDK's server tasks against a local HTTP server that is started fresh and stopped around
 * each test, and in one test also against a local SNTP server. The tests cover fetching the config
 * after a resume, the icon upload, the clock sync, and the alarm-service and job-service entry
 * points. They also cover a refused icon, account blocking and a non-200 config answer. Changes to
 * server.status or server.config hold only for the current test.
 */
package app.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PersistableBundle;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobService;
import org.robolectric.shadows.ShadowLog;

import ads.ApiActions;
import pro.userx.UserX;
import pro.userx.server.alarm.ApiAlarmService;
import pro.userx.server.job.ApiJobService;
import recording.ApiServer;
import recording.SntpServer;

/** The config, the app icon and the clock from the loopback stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerTasksTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test, so a status or config set by one test never reaches another;
        // stopServer stops it.
        server = new ApiServer(0);
        // What the platform gives for an app whose manifest names no icon.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
            app.getDrawable(android.R.drawable.sym_def_app_icon));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aResumeAfter20SecondsFetchesTheConfigUploadsTheIconAndSyncsTheClock() throws Exception {
        // An SNTP server whose clock runs 3,600,000 ms (one hour) ahead of the system clock.
        SntpServer sntp = new SntpServer(3_600_000L);
        try {
            // Both values come back below as the stored FPS and SENDING_METHOD prefs.
            server.config.getJSONObject("data").put("fps", 5).put("sendingMethod", "WIFI");
            SdkTestSupport.startSdk(server.baseUrl());
            // Sends the clock sync to the local SNTP server instead of the configured time server.
            UserxPrefs.instance.prefs.edit().putInt("TIME_SERVER_PORT", sntp.port()).commit();
            // Starts from 0, so a time kept from an earlier test can't satisfy the checks below.
            TimeSyncClient.ntp.adjustedTime.set(0L);
            // Lower bound of the window in which the server's time must be read.
            long before = System.currentTimeMillis();
            // Moves the clock 21 s past the start, so the resume below comes more than 20 s later
            // and triggers the config fetch.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
            Robolectric.buildActivity(FragmentActivity.class).setup();
            // Runs the GET_CONFIGS job that the resume scheduled; runJob fails if none is pending.
            SdkTestSupport.runJob(ApiActions.GET_CONFIGS);

            SharedPreferences prefs = UserxPrefs.instance.prefs;
            assertEquals(5, prefs.getInt("FPS", 0));
            assertEquals("WIFI", prefs.getString("SENDING_METHOD", null));
            // These two are not set above: they come from the rest of the server's config.
            assertTrue(prefs.getBoolean("TRIGGER_MODE_ALLOWED", false));
            assertTrue(prefs.getBoolean("CRASHLYTICS_ENABLED", false));
            // The config asked for the icon: the same job sends it.
            JSONObject icon = server.icons.poll(5, TimeUnit.SECONDS);
            assertEquals("org.dallario", icon.getString("appPackage"));
            byte[] png = Base64.decode(icon.getString("iconBase64"), Base64.DEFAULT);
            // The decoded icon must begin with the PNG signature bytes.
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));

            // The same resume syncs the clock on a pool thread, which then writes TIME_INFO.
            for (int i = 0; i < 250 && SdkTestSupport.events("TIME_INFO").isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertTrue(SdkTestSupport.events("TIME_INFO").get(0).getLong("serverTime") > 0L);
            // The server's clock, an hour ahead, read between the resume and now.
            long serverTime = TimeSource.getCurrentDate().getTime() - 3_600_000L;
            assertTrue(serverTime >= before - 20 && serverTime <= System.currentTimeMillis() + 20);
        } finally {
            sntp.stop();
        }
    }

    @Test
    public void theAlarmServiceRunsTheActionOfItsIntent() throws Exception {
        SdkTestSupport.startSdk(server.baseUrl());
        HashMap<String, String> params = new HashMap<>();
        // The alarm carries its action by name in the ACTION entry.
        params.put("ACTION", ApiActions.toName(ApiActions.GET_CONFIGS));
        new ApiScheduler(app).scheduleAlarm(params, false);

        // The pending intent's saved Intent is what the alarm would start, so the service is built
        // with it.
        Intent intent = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm()
            .operation).getSavedIntent();
        // Started with start id 1; the stopSelf check below expects that same id.
        ApiAlarmService service = Robolectric.buildService(ApiAlarmService.class, intent).create().startCommand(0, 1).get();

        // Running GET_CONFIGS leads to an icon upload, as in the first test; the poll waits up to
        // 10 s.
        assertNotNull(server.icons.poll(10, TimeUnit.SECONDS));
        // Its task done, the service stops rather than hold the process.
        for (int i = 0; i < 250 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, shadowOf(service).getStopSelfId());
    }

    /** Records the id of each job that jobFinished ends. */
    @Implements(JobService.class)
    public static class FinishedJobs extends ShadowJobService {
        /**
         * A thread-safe list, because jobFinished is called from the jobs' own threads while the
         * test thread polls the size.
         */
        static final List<Integer> ids = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void jobFinished(JobParameters params, boolean wantsReschedule) {
            ids.add(params.getJobId());
            // Calling super keeps the shadow's own finished-job bookkeeping.
            super.jobFinished(params, wantsReschedule);
        }
    }

    @Test
    @Config(shadows = FinishedJobs.class)
    public void twoJobsRunningAtOnceAreEachFinished() throws Exception {
        SdkTestSupport.startSdk(server.baseUrl());
        // The list is static, so it is cleared of ids from earlier tests.
        FinishedJobs.ids.clear();
        ApiJobService service = Robolectric.buildService(ApiJobService.class).create().get();
        for (int id : new int[]{7, 8}) {
            PersistableBundle extras = new PersistableBundle();
            extras.putString("ACTION", ApiActions.toName(ApiActions.GET_CONFIGS));
            // Both jobs are started on one service before either one finishes, with distinct ids 7
            // and 8.
            service.onStartJob(new JobParameters(null, null, id, extras, null, null, 0, false, false, false, null, null, null));
        }
        for (int i = 0; i < 500 && FinishedJobs.ids.size() < 2; i++) {
            Thread.sleep(20);
        }
        // Compared as sets: the two jobs may finish in either order.
        assertEquals(new HashSet<>(Arrays.asList(7, 8)), new HashSet<>(FinishedJobs.ids));
    }

    @Test
    public void aRefusedIconIsNotLoggedAsSent() throws Exception {
        SdkTestSupport.startSdk(server.baseUrl());
        // The server still takes the icon but answers 500.
        server.status = 500;

        new AppIconUploadTask(app).uploadIcon();

        // poll() does not wait, so the upload has already reached the server by the time
        // uploadIcon returns.
        assertNotNull(server.icons.poll());
        assertTrue(ShadowLog.getLogsForTag("UserX").stream().noneMatch(log -> log.msg.equals("Upload icon success")));
    }

    @Test
    public void anInactiveOrBlockedAccountStopsRecordingAndDropsTheStream() throws Exception {
        SdkTestSupport.startSdk(server.baseUrl());
        // The server answers in two ways, an error code or an OK answer marked blocked. Each must
        // give the same result.
        for (String answer : new String[]{
            "{\"status\":\"ERROR\",\"errorCode\":\"ACCOUNT_INACTIVE\",\"data\":{\"blockingDuration\":60000}}",
            "{\"status\":\"OK\",\"data\":{\"blocked\":true,\"blockingDuration\":60000}}"}) {
            // Cleared at the start of each round, so recording is allowed again after the first
            // round blocks it.
            UserxPrefs.setAccountInactiveTime(0L);
            // Adding an event opens a stream, so there is one to drop.
            UserX.addEvent("opened");
            String stream = StreamManager.currentStream;
            assertTrue(UserXSdk.isRecordingAllowed());
            server.config = new JSONObject(answer);

            new RequestConfigsTask(app).requestConfigs("{}");

            // The answer's blockingDuration of 60000 is stored as ACCOUNT_INACTIVE_TIME.
            assertEquals(60000L, UserxPrefs.instance.prefs.getLong("ACCOUNT_INACTIVE_TIME", 0L));
            assertFalse(UserXSdk.isRecordingAllowed());
            assertNull(StreamManager.currentStream);
            // The stream's folder is deleted, not only closed.
            assertFalse(new File(StreamManager.buildStreamPath(stream)).exists());
        }
    }

    @Test
    public void aNon200AnswerIsOnlyLogged() throws Exception {
        // Set before startSdk, so every request made from the start onward also gets 500.
        server.status = 500;
        SdkTestSupport.startSdk(server.baseUrl());

        new RequestConfigsTask(app).requestConfigs("{}");

        // The failure is written into the stream as a LOG event carrying the status code.
        assertEquals("DownloadConfigs: err, code: 500", SdkTestSupport.events("LOG").get(0).getString("message"));
        // No config value is stored from a failed answer.
        assertFalse(UserxPrefs.instance.prefs.contains("FPS"));
    }
}
