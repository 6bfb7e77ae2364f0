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
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ads.ApiActions;
import pro.userx.UserX;
import pro.userx.server.alarm.ApiAlarmService;
import recording.ApiServer;
import recording.SntpServer;

/** Job 25 (and job 26's time sync): the config, the app icon and the clock from the loopback stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerTasksTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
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
        SntpServer sntp = new SntpServer(3_600_000L);
        try {
            server.config.getJSONObject("data").put("fps", 5).put("sendingMethod", "WIFI");
            SdkTestSupport.startSdk(server.baseUrl());
            UserxPrefs.instance.prefs.edit().putInt("TIME_SERVER_PORT", sntp.port()).commit();
            TimeSyncClient.ntp.adjustedTime.set(0L);
            long before = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
            Robolectric.buildActivity(FragmentActivity.class).setup();
            SdkTestSupport.runJob(ApiActions.GET_CONFIGS);

            SharedPreferences prefs = UserxPrefs.instance.prefs;
            assertEquals(5, prefs.getInt("FPS", 0));
            assertEquals("WIFI", prefs.getString("SENDING_METHOD", null));
            assertTrue(prefs.getBoolean("TRIGGER_MODE_ALLOWED", false));
            assertTrue(prefs.getBoolean("CRASHLYTICS_ENABLED", false));
            // The config asked for the icon: the same job sends it.
            JSONObject icon = server.icons.poll(5, TimeUnit.SECONDS);
            assertEquals("org.dallario", icon.getString("appPackage"));
            byte[] png = Base64.decode(icon.getString("iconBase64"), Base64.DEFAULT);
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
        params.put("ACTION", ApiActions.toName(ApiActions.GET_CONFIGS));
        new ApiScheduler(app).scheduleAlarm(params, false);

        Intent intent = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm()
            .operation).getSavedIntent();
        Robolectric.buildService(ApiAlarmService.class, intent).create().startCommand(0, 1);

        assertNotNull(server.icons.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void anInactiveOrBlockedAccountStopsRecordingAndDropsTheStream() throws Exception {
        SdkTestSupport.startSdk(server.baseUrl());
        for (String answer : new String[]{
            "{\"status\":\"ERROR\",\"errorCode\":\"ACCOUNT_INACTIVE\",\"data\":{\"blockingDuration\":60000}}",
            "{\"status\":\"OK\",\"data\":{\"blocked\":true,\"blockingDuration\":60000}}"}) {
            UserxPrefs.setAccountInactiveTime(0L);
            UserX.addEvent("opened");
            String stream = StreamManager.currentStream;
            assertTrue(UserXSdk.isRecordingAllowed());
            server.config = new JSONObject(answer);

            new RequestConfigsTask(app).requestConfigs("{}");

            assertEquals(60000L, UserxPrefs.instance.prefs.getLong("ACCOUNT_INACTIVE_TIME", 0L));
            assertFalse(UserXSdk.isRecordingAllowed());
            assertNull(StreamManager.currentStream);
            assertFalse(new File(StreamManager.buildStreamPath(stream)).exists());
        }
    }

    @Test
    public void aNon200AnswerIsOnlyLogged() throws Exception {
        server.status = 500;
        SdkTestSupport.startSdk(server.baseUrl());

        new RequestConfigsTask(app).requestConfigs("{}");

        assertEquals("DownloadConfigs: err, code: 500", SdkTestSupport.events("LOG").get(0).getString("message"));
        assertFalse(UserxPrefs.instance.prefs.contains("FPS"));
    }
}
