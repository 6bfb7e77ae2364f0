/*
 * Observer that puts each posted track list into the music fragment's adapter and redraws it. The
 * adapter is read from the fragment's musicAdapter holder on every change, so that holder must
 * already hold a MusicAdapter when the first list arrives.
 */
package events;

import androidx.lifecycle.Observer;

import app.ui.selection.MusicAdapter;

import java.util.List;

import model.MusicTrack;

import org.dallario.ui.main.fragments.MusicsFragment;

/** Puts the posted tracks into the music screen's track list. */
public final class TrackListObserver implements Observer<List<MusicTrack>> {
    public final MusicsFragment fragment;

    /** kind tells which screen the shared observer class was made for (3: the music screen). */
    public TrackListObserver(int kind, MusicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<MusicTrack> tracks) {
        MusicAdapter adapter = (MusicAdapter) fragment.musicAdapter.getValue();
        adapter.items = tracks;
        adapter.notifyDataSetChanged();
    }
}
