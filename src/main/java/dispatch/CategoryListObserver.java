/*
 * Replaces the category adapter's whole list with each posted value and redraws it.
 */
package dispatch;

import androidx.lifecycle.Observer;

import app.ui.selection.CategoryAdapter;

import java.util.List;

import model.PatternGroup;

import org.dallario.ui.main.fragments.MusicsFragment;

/** Puts the posted music categories into the music screen's category row. */
public final class CategoryListObserver implements Observer<List<PatternGroup>> {
    public final MusicsFragment fragment;

    /** kind tells which screen the shared observer class was made for (3: the music screen). */
    public CategoryListObserver(int kind, MusicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<PatternGroup> groups) {
        // getValue fetches the fragment's adapter, which is cast to CategoryAdapter.
        CategoryAdapter adapter = (CategoryAdapter) fragment.categoryAdapter.getValue();
        // The posted list is stored as is, not copied, and notifyDataSetChanged redraws every row
        // since no finer change is known.
        adapter.items = groups;
        adapter.notifyDataSetChanged();
    }
}
