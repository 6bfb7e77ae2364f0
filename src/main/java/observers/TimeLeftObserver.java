/*
 * Observer of the session countdown in milliseconds. It rewrites the timer label on every tick. On
 * a tick that reaches zero while the view model's playback state is playing, it stops vibration,
 * marks the current track stopped, releases the player and asks the fragment to check the session
 * time.
 */
package observers;

import androidx.lifecycle.Observer;

import java.util.Locale;

import model.MusicTrack;

import org.dallario.ui.main.fragments.VibrationFragment;

import vibrate.VibrationViewModel;

/**
 * Shows the session time left as mm:ss (whole seconds rounded up). When it reaches 0 while
 * vibrating, playback and music stop and the session check offers more time.
 */
public final class TimeLeftObserver implements Observer<Long> {
    public final VibrationFragment fragment;

    public TimeLeftObserver(VibrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Long millis) {
        // Adding 999 before dividing rounds up: 1001 ms gives 2 s and shows 00:02, 1 ms still
        // shows 00:01, and only 0 shows 00:00.
        long seconds = (millis + 999) / 1000;
        fragment.binding.tvTimer.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        VibrationViewModel viewModel = fragment.getViewModel();
        // A tick above zero, or a zero tick while nothing plays, only updates the label, so the
        // stop sequence runs at most once per playing session reaching zero.
        if (millis > 0 || !viewModel.playbackState.getValue().playing) {
            return;
        }
        viewModel.stopVibration(fragment.getContext());
        MusicTrack track = viewModel.currentMusic.getValue();
        if (track != null) {
            // The same track object is flagged stopped and reposted, so observers of currentMusic
            // see it stopped before the player is released.
            track.playing = false;
            viewModel.currentMusic.setValue(track);
        }
        viewModel.releasePlayer();
        fragment.checkSessionTime();
    }
}
