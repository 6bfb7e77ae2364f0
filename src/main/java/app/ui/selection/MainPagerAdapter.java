/*
 * Supplies three pager pages, each a new fragment: position 0 is MainPatternFragment, 1 is
 * VibrationFragment and 2 is SettingsFragment. Any other position also gets a MainPatternFragment.
 */
package app.ui.selection;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import org.dallario.ui.main.fragments.MainPatternFragment;
import org.dallario.ui.main.fragments.SettingsFragment;
import org.dallario.ui.main.fragments.VibrationFragment;

import kotlin.jvm.internal.Intrinsics;

public final class MainPagerAdapter extends FragmentStateAdapter {
    public MainPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        Intrinsics.checkNotNull(fragmentActivity, "fragmentActivity");
    }

    @Override
    public final Fragment createFragment(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new MainPatternFragment();
        } else if (position == 1) {
            fragment = new VibrationFragment();
        } else if (position != 2) {
            fragment = new MainPatternFragment();
        } else {
            fragment = new SettingsFragment();
        }
        return fragment;
    }

    @Override
    public final int getItemCount() {
        // A fixed count of 3, which matches the positions handled above.
        return 3;
    }
}
