/*
 * Observes the current track and, on every change, has the fragment's music adapter rebind all its
 * rows; the track value itself is not read.
 */
package refs;

import androidx.lifecycle.Observer;

import app.ui.selection.MusicAdapter;

import model.MusicTrack;

import org.dallario.ui.main.fragments.MusicsFragment;

/** Redraws the track list when the current track changes, so its play/pause marks follow. */
public final class CurrentMusicObserver implements Observer<MusicTrack> {
    public final MusicsFragment fragment;

    public CurrentMusicObserver(MusicsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The adapter holder's value is cast to MusicAdapter, so it must hold one by the time the
     * first change arrives.
     */
    @Override
    public void onChanged(MusicTrack track) {
        ((MusicAdapter) fragment.musicAdapter.getValue()).notifyDataSetChanged();
    }
}
