/*
 * Holds recording flags as atomic booleans so threads can read and flip them without locks. It
 * combines these flags with stored preferences to decide whether trigger recording and video
 * saving are permitted.
 */
package app.monitor;

import java.util.concurrent.atomic.AtomicBoolean;

import pro.userx.SdkCore;

public final class RecordState {

    public final AtomicBoolean disabled = new AtomicBoolean(false);
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final AtomicBoolean paused = new AtomicBoolean(false);
    public final AtomicBoolean triggerEnabled = new AtomicBoolean(false);
    public final AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * True from the start of a tracked session until recording is stopped with its session.
     */
    public final AtomicBoolean sessionRecordingInProcess = new AtomicBoolean(false);

    /**
     * True while screen capture runs.
     */
    public final boolean isRecordingActive() {
        return this.running.get();
    }

    /**
     * The stream of the session being recorded, or null.
     */
    public final String currentSession() {
        return StreamManager.currentStream;
    }

    public final boolean isDisabled() {
        return this.disabled.get();
    }

    /**
     * Permits trigger recording only when recording is not disabled, trigger mode was requested,
     * and the stored TRIGGER_MODE_ALLOWED preference is true; that preference defaults to true
     * until a config stores it.
     */
    public final boolean canStartTriggerRecording() {
        boolean allowed = false;
        if (!this.isDisabled()) {
            if (this.triggerEnabled.get()) {
                if (!UserxPrefs.instance.prefs.getBoolean("TRIGGER_MODE_ALLOWED", true)) {
                    UserXLog.logInfoTagged("RecordRuleService", "sdk initialized in trigger mode but server does not allow");
                } else {
                    allowed = true;
                }

            }
        }
        return allowed;
    }



    /**
     * In recording-only mode, saving requires active screen recording that has not been stopped.
     * Otherwise, with manual recording off, the client flag alone decides. With manual recording
     * on, a stopped video blocks saving; if the video is not stopped, active recording permits
     * saving and otherwise the client flag decides. For example, manual=true, rec=true,
     * stopped=false gives true even when clientAllowed is false.
     */
    public static boolean canSaveVideo() {
        AtomicBoolean recording = UserXSdk.screenRecordingActive;
        // A null holder counts as not recording.
        boolean rec = recording != null && recording.get();
        boolean clientAllowed = UserxPrefs.instance.prefs.getBoolean("ALLOW_SAVE_VIDEO", SdkCore.isSaveVideoAllowedByDefault());
        boolean manual = UserxPrefs.isManualRecordEnabled();
        boolean stopped = UserXSdk.instance.videoStopped.get();
        if (SdkCore.isRecordingOnlyMode()) {
            return rec && !stopped;
        } else {

            return (!manual || !stopped) && ((clientAllowed && !rec) || (clientAllowed && !manual) || (manual && rec));
        }
    }

}
