package watchers;

import androidx.lifecycle.Observer;

import app.ui.selection.VibrationPatternAdapter;

import model.PlaybackState;

import org.dallario.ui.main.fragments.VibrationPatternsFragment;

/** Marks the playing pattern in the patterns screen's grid. */
public final class StateObserver implements Observer<PlaybackState> {
    public final VibrationPatternsFragment fragment;

    /** kind tells which screen the shared observer class was made for (4: the patterns grid). */
    public StateObserver(int kind, VibrationPatternsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(PlaybackState state) {
        ((VibrationPatternAdapter) fragment.adapter.getValue()).setSelectedPattern(state.pattern);
    }
}
