/*
 * On each playback state, updates the vibration screen's play indicator and replaces the start
 * button's click listener with one built on that state.
 */
package state;

import androidx.lifecycle.Observer;

import app.ui.listeners.VibrationStartClickListener;

import model.PlaybackState;

import org.dallario.ui.main.fragments.VibrationFragment;

/** Shows the playback state on the vibration screen and hands it to the start/pause button. */
public final class PlaybackStateObserver implements Observer<PlaybackState> {
    public final VibrationFragment fragment;

    public PlaybackStateObserver(VibrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(PlaybackState state) {
        fragment.updatePlayState(state.playing);
        // A new listener is set on every change, so a click always acts on the latest state rather
        // than on the one from setup.
        fragment.binding.btnVibration.setOnClickListener(new VibrationStartClickListener(state, fragment));
    }
}
