/*
 * Appends JSON-serialised events as lines to the current stream through FileUtils and counts every
 * accepted push. finalizeStream closes the stream by appending time info and device info, then
 * clears currentStream and the counter; deleteCurrentStream discards the stream's files instead.
 * If the last init was in manual mode, pushes are dropped unless session recording is in progress.
 */
package app.monitor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import ac.AaidHelper;
import pro.userx.SdkCore;
import pro.userx.streaming.events.BaseStreamEvent;
import pro.userx.streaming.events.DeviceInfoStreamEvent;
import pro.userx.streaming.events.LogStreamEvent;
import pro.userx.streaming.events.SystemEventStreamEvent;
import pro.userx.streaming.events.TimeInfoStreamEvent;
import pro.userx.streaming.events.UserEventStreamEvent;

public final class StreamManager {

    /**
     * Null means no stream is open; finalizeStream and deleteCurrentStream then return early.
     */
    public static String currentStream = null;
    /**
     * Reset to 0 whenever a stream is finalized or deleted.
     */
    public static final AtomicInteger eventCounter = new AtomicInteger(0);

    /**
     * завершает текущий stream, дописывая в него свежие time info и device info события
     *
     * @return имя завершённого stream или null, если stream не начат
     */
    public static String finalizeStream(final Context context, boolean isSessionManual) {
        if (currentStream == null) {
            UserXLog.logInfoTagged("StreamingService", "finalize stream with empty stream");
            return null;
        }

        UserXLog.logInfoTagged("StreamingService", "finalize stream");

        String streamName = currentStream;

        StreamManager.pushTimeInfo();
        UserXLog.logInfoTagged("DeviceScreenObserverService", "request cachedDisplaySize");
        // Prefer the size cached on the last resume. The display is queried only when nothing is
        // cached, and a failure there falls back to the resources' display metrics.
        DisplaySize windowSize = DeviceScreenObserver.cachedDisplaySize;
        if (windowSize == null) {
            try {
                windowSize = DeviceIds.getDisplaySize(context);
            } catch (Throwable ignored) {
            }
        }
        if (windowSize == null) {
            windowSize = DeviceIds.toDisplaySize(context, context.getResources().getDisplayMetrics());
        }
        String appVersion;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            UserXLog.logThrowable("getAppVersion", e);
            // Falls back to "1.0" when the package cannot be looked up.
            appVersion = "1.0";
        }
        // Widths and heights in dp are computed as pixels * 160 / densityDpi with integer
        // division, e.g. 1080 * 160 / 420 = 411.
        StreamManager.pushEvent(new DeviceInfoStreamEvent(
            UserxPrefs.getApiKey(),
            context.getPackageName(),
            "4.1.4",
            223,
            DeviceIds.isEmulator(),
            Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
            DeviceIds.getDeviceId(),
            Build.MANUFACTURER,
            Build.MODEL,
            appVersion,
            String.valueOf(DeviceIds.getVersionCode(context)),
            Build.VERSION.RELEASE,
            windowSize.width,
            windowSize.height,
            windowSize.tablet,
            windowSize.width * 160 / windowSize.densityDpi,
            windowSize.height * 160 / windowSize.densityDpi,
            AaidHelper.getAdvId(context),
            UserxPrefs.instance.prefs.getString("USER_ID", null),
            UserxPrefs.getExternalId(),
            UserxPrefs.getThirdPartyIds(),
            isSessionManual
        ));

        // Cleared only after the device info push, so that event lands in the stream being
        // finalized.
        currentStream = null;
        eventCounter.set(0);
        return streamName;
    }

    /**
     * добавляет событие в аккумулятор текущего стрима
     *
     * @param event добавляемое событие
     */
    public static void pushEvent(final BaseStreamEvent event) {
        // In manual mode, events outside an active session recording are dropped before they are
        // counted.
        boolean isManual = UserxPrefs.instance.prefs.getBoolean("LAST_INIT_IN_MANUAL_MODE", false);
        if (isManual && !UserXSdk.instance.sessionState.sessionRecordingInProcess.get()) {
            UserXLog.logInfoTagged("StreamingService", "ignore stream push! sessionRecordingInProcess = false");
            return;
        }

        try {
            // The count goes up before serialisation, so an event whose toJson or write fails is
            // still counted.
            eventCounter.incrementAndGet();
            final String eventJson = event.toJson();
            boolean writeResult = FileUtils.appendStreamLine(eventJson);
            // A failed write is only logged; the event is not retried.
            if (!writeResult) {
                UserXLog.logWarningTagged("StreamingService", "pushEvent with writeResult=false! eventJson: " + eventJson);
            }
        } catch (Exception e) {
            UserXLog.logErrorWithThrowable("StreamingService", "Unable to pushEvent", e);
        }
    }

    public static void pushSystemEvent(final String type, final String key, final String value) {
        final HashMap<String, String> data = new HashMap<>();
        data.put(key, value);
        StreamManager.pushEvent(
            new SystemEventStreamEvent(SystemClock.elapsedRealtime(), type, data)
        );
    }

    /**
     * Accepts at most 500 user events per userEventCount cycle. The 500th call also pushes one
     * USER_EVENTS_LIMIT event, and later calls are dropped until the counter is reset when a new
     * activity id is generated.
     */
    public static void pushUserEvent(final String eventName, final HashMap<String, Object> data) {
        final AtomicInteger counter = RecorderState.userEventCount;
        int count = counter.get();
        if (count < 500) {
            pushEvent(new UserEventStreamEvent(0L, eventName, data));
            counter.incrementAndGet();
            // Example: at count 499, the event is pushed and the count becomes 500, so
            // USER_EVENTS_LIMIT is pushed too; at count 500, nothing is pushed.
            if (++count == 500) {
                StreamManager.pushEvent(
                    new SystemEventStreamEvent(
                        SystemClock.elapsedRealtime(),
                        "USER_EVENTS_LIMIT",
                        null
                    )
                );
            }
        }
    }

    /**
     * пушит логируемое сообщение
     */
    public static void pushLogEvent(final String message) {
        StreamManager.pushEvent(new LogStreamEvent(SystemClock.elapsedRealtime(), message));
    }

    /**
     * пушит текущее время устройства, время сервера (0, если не синхронизировано) и uptime
     */
    public static void pushTimeInfo() {
        final long currentDate = System.currentTimeMillis();

        // Server time is sent as 0 when the clock is not synced or reading it throws.
        Long serverTime = null;
        try {
            if (TimeSource.isSynced()) {
                serverTime = TimeSource.getCurrentDate().getTime();
            }
        } catch (Exception ignored) {
        }
        if (serverTime == null) {
            serverTime = 0L;
        }

        final long upTime = SystemClock.elapsedRealtime();
        StreamManager.pushEvent(
            new TimeInfoStreamEvent(currentDate, serverTime, upTime)
        );
    }

    public static String buildStreamPath(final String streamName) {
        return getStreamsDirectory() + "/" + streamName;
    }

    public static void deleteCurrentStream() {
        UserXLog.logInfoTagged("StreamingService", "deleteCurrentStream requested");
        final String response;
        // The stream name is cleared and the counter reset before the files are deleted.
        if (currentStream == null) {
            response = "deleteCurrentStream exit, no session";
        }else {
            final String streamName = currentStream;
            currentStream = null;
            eventCounter.set(0);
            FileUtils.deleteRecursively(buildStreamPath(streamName));
            response = "deleteCurrentStream finished, deleted stream name: " + streamName;
        }
        UserXLog.logInfoTagged("StreamingService", response);
    }

    /**
     * Streams live in a "streams" folder under the SDK's files directory.
     */
    public static String getStreamsDirectory() {
        return SdkCore.getFilesDirPath() + "/" + "streams";
    }
}
