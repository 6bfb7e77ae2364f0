package app.ui.listeners;

import android.view.View;

import org.dallario.ui.main.fragments.MainPatternFragment;

/**
 * Switches the main pattern screen to tab 1. selectTab runs first, then the choice is recorded
 * in selectedTab.
 */
public final class MainPatternClickListener implements View.OnClickListener {
    public final MainPatternFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.selectTab(1);
        this.fragment.selectedTab = 1;
    }

    public MainPatternClickListener(MainPatternFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
