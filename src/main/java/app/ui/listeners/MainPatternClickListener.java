package app.ui.listeners;

import android.view.View;

import org.dallario.ui.main.fragments.MainPatternFragment;

/**
 * Switches the main pattern screen to mode 1. selectMode runs first, then the choice is recorded
 * in selectedMode.
 */
public final class MainPatternClickListener implements View.OnClickListener {
    public final MainPatternFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.selectMode(1);
        this.fragment.selectedMode = 1;
    }

    public MainPatternClickListener(MainPatternFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
