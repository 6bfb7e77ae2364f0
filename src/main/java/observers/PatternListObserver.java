/*
 * Observer that replaces the patterns fragment's adapter list with each posted list and then
 * redraws the whole grid. The adapter is fetched from the fragment's adapter holder on every
 * change. That holder must already hold a VibrationPatternAdapter, or the cast fails.
 */
package observers;

import androidx.lifecycle.Observer;

import app.ui.selection.VibrationPatternAdapter;

import java.util.List;

import model.VibrationPattern;

import org.dallario.ui.main.fragments.VibrationPatternsFragment;

/** Puts the posted patterns into the patterns screen's grid. */
public final class PatternListObserver implements Observer<List<VibrationPattern>> {
    public final VibrationPatternsFragment fragment;

    /** kind tells which screen the shared observer class was made for (4: the patterns grid). */
    public PatternListObserver(int kind, VibrationPatternsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<VibrationPattern> patterns) {
        VibrationPatternAdapter adapter = (VibrationPatternAdapter) fragment.adapter.getValue();
        adapter.items = patterns;
        adapter.notifyDataSetChanged();
    }
}
