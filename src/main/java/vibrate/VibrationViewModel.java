/*
 * Holds the state for a vibration and music screen in LiveData, for the UI to observe. Pattern
 * choice and intensity are stored on one shared PlaybackState object, which is set back into its
 * LiveData after each change so observers are notified. startVibration and stopVibration flip that
 * state's playing flag and manage an optional countdown, which VibrationCountDownTimer feeds back
 * into timerMillis. playMusic replaces the single looping MediaPlayer, and releasePlayer tears it
 * down.
 */
package vibrate;

import android.app.Application;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;

import model.MusicTrack;
import model.PatternGroup;
import model.PlaybackState;
import model.VibrationPattern;

import patterns.MusicPresets;
import patterns.PatternPresets;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

import pro.userx.UserX;

public final class VibrationViewModel extends AndroidViewModel {
    public final MutableLiveData<List<PatternGroup>> patternGroups = new MutableLiveData<>();
    public final MutableLiveData<List<MusicTrack>> musicTracks = new MutableLiveData<>();
    public final MutableLiveData<List<VibrationPattern>> vibrationPatterns = new MutableLiveData<>();
    public MutableLiveData<VibrationPattern> currentPattern = new MutableLiveData<>();
    public MutableLiveData<MusicTrack> currentMusic = new MutableLiveData<>();
    public MutableLiveData<PlaybackState> playbackState = new MutableLiveData<>();
    public final ArrayList musicList = new ArrayList<>();
    public final ArrayList patternList = new ArrayList<>();
    public MediaPlayer mediaPlayer;
    /**
     * Session length in milliseconds, one minute by default; the countdown overwrites it every
     * second and sets it to 0 when it finishes.
     */
    public MutableLiveData<Long> timerMillis = new MutableLiveData<>(Long.valueOf(60000L));
    /**
     * Only the running countdown, if any; it is cancelled before a new one starts.
     */
    public CountDownTimer timer;

    public VibrationViewModel(Application application) {
        super(application);
        VibrationPattern defaultPattern = PatternPresets.defaultPattern;
        PlaybackState state = new PlaybackState(defaultPattern);
        this.playbackState.setValue(state);
        this.currentPattern.setValue(defaultPattern);
        this.currentMusic.setValue(null);
        this.musicList.clear();
        this.patternList.clear();
        // groups.get(0) requires the preset loader to return at least one group, or construction
        // throws.
        List<PatternGroup> groups = MusicPresets.load(application);
        this.patternGroups.setValue(groups);
        this.musicTracks.setValue(groups.get(0).tracks);
    }

    public final void setIntensity(int intensity) {
        PlaybackState value = this.playbackState.getValue();
        // The range is inclusive, so 0 to 4 are accepted; any other value, for example 7 or -1,
        // falls back to 2.
        if (new IntRange(0, 4).contains(intensity)) {
            if (value != null) {
                value.intensity = intensity;
            }
        } else {
            if (value != null) {
                value.intensity = 2;
            }
        }
        // The same object is set again so observers see the change even though only a field was
        // mutated.
        this.playbackState.setValue(value);
    }

    public final void setPattern(VibrationPattern vibrationPattern) {
        this.currentPattern.setValue(vibrationPattern);
        PlaybackState value = this.playbackState.getValue();
        // Throws NullPointerException if the playback state is missing; the constructor always
        // sets one.
        Intrinsics.checkNotNull(value);
        value.pattern = vibrationPattern;
        this.playbackState.setValue(value);
    }

    public final void playMusic(Context context, final MusicTrack musicTrack) {
        // Only one track is marked playing.
        MusicTrack previous = this.currentMusic.getValue();
        if (previous != null) {
            previous.playing = false;
        }
        musicTrack.playing = true;
        this.currentMusic.setValue(musicTrack);
        try {
            // The previous player is stopped and released before a new one is built, so at most
            // one track plays.
            releasePlayer();
            this.mediaPlayer = new MediaPlayer();
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(musicTrack.url);
            }
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            if (mediaPlayer2 != null) {
                mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MediaPlayer mediaPlayer3 = this.mediaPlayer;
                if (mediaPlayer3 != null) {
                    AudioAttributes build = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build();
                    mediaPlayer3.setAudioAttributes(build);
                }
            }
            MediaPlayer mediaPlayer4 = this.mediaPlayer;
            if (mediaPlayer4 != null) {
                // prepare blocks the calling thread until the data source is ready; a failure here
                // jumps to the catch block.
                mediaPlayer4.prepare();
            }
            MediaPlayer mediaPlayer5 = this.mediaPlayer;
            if (mediaPlayer5 != null) {
                mediaPlayer5.setLooping(true);
            }
            MediaPlayer mediaPlayer6 = this.mediaPlayer;
            if (mediaPlayer6 != null) {
                mediaPlayer6.start();
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null", so the logging
            // calls never receive null.
            String message = String.valueOf(e.getMessage());
            try {
                UserX.addEvent("PlayingMusicError", "message", message);
            } catch (Exception logError) {
                Log.d("Pulse-Log",
                        new StringBuilder("Error logging event: ").append(logError.getMessage()).toString());
            }
            // This call sits outside the inner try, so it is made even if the UserX event call
            // failed.
            Analytics.logEventWithParam(context, "PlayingMusicError", "message", message);
            e.printStackTrace();
            MediaPlayer mediaPlayer7 = this.mediaPlayer;
            if (mediaPlayer7 != null) {
                // The half-built player is released and dropped after a setup failure, so the next
                // track starts from a new one.
                mediaPlayer7.release();
                this.mediaPlayer = null;
            }
        }
    }

    /**
     * Marks the state as playing and, when useTimer is set, restarts the countdown from the stored
     * duration; otherwise any running countdown is cancelled.
     */
    public final void startVibration(Context context, boolean useTimer) {
        try {
            UserX.addEvent("StartVibration");
        } catch (Exception e) {
            Log.d("Pulse-Log",
                    new StringBuilder("Error logging event: ").append(e.getMessage()).toString());
        }
        Analytics.logEvent(context, "StartVibration");
        Log.d("Pulse-Log", "StartVibration");
        PlaybackState value = this.playbackState.getValue();
        Intrinsics.checkNotNull(value);
        value.playing = true;
        this.playbackState.setValue(value);
        CountDownTimer newTimer = null;
        if (useTimer) {
            Long remaining = this.timerMillis.getValue();
            // Falls back to one minute when no duration is set
            long duration = (remaining == null ? Long.valueOf(60000L) : remaining).longValue();
            CountDownTimer countDownTimer = this.timer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            this.timer = null;
            // With a duration of 60000 the timer publishes the remaining time about once a second
            // and finishes after a minute.
            newTimer = new VibrationCountDownTimer(duration, this).start();
        } else {
            CountDownTimer countDownTimer = this.timer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        // In the untimed branch newTimer is still null, so the cancelled timer is dropped.
        this.timer = newTimer;
    }

    /**
     * The countdown is cancelled but timerMillis keeps its last published value, so a later timed
     * start counts down from that remaining time.
     */
    public final void stopVibration(Context context) {
        PlaybackState value = this.playbackState.getValue();
        Intrinsics.checkNotNull(value);
        value.playing = false;
        this.playbackState.setValue(value);
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A null context still stops playback and skips only the event logging.
        if (context != null) {
            try {
                UserX.addEvent("StopVibration");
            } catch (Exception e) {
                Log.d("Pulse-Log",
                        new StringBuilder("Error logging event: ").append(e.getMessage()).toString());
            }
            Analytics.logEvent(context, "StopVibration");
            Log.d("Pulse-Log", "StopVibration");
        }
    }

    /**
     * Each step checks for null, so calling this with no player is harmless; the field always ends
     * up null.
     */
    public final void releasePlayer() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.reset();
        }
        MediaPlayer mediaPlayer3 = this.mediaPlayer;
        if (mediaPlayer3 != null) {
            mediaPlayer3.release();
        }
        this.mediaPlayer = null;
    }
}
