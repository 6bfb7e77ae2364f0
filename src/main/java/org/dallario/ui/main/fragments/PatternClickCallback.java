/*
 * Kotlin function object for a pattern cell click. A pro pattern without unlocked opens the
 * watch-ad dialog and changes nothing else. Any other pattern becomes both the view model's
 * pattern and the adapter's selected cell.
 */
package org.dallario.ui.main.fragments;

import app.ui.listeners.VibrationPatternPaywallCallback;
import app.ui.listeners.VibrationPatternRewardCallback;
import app.ui.selection.VibrationPatternAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import model.VibrationPattern;

import org.dallario.R;
import org.dallario.adapters.dialogs.WatchAdDialog;

/**
 * Click on a pattern cell: select it, or offer a rewarded ad for a locked pro pattern.
 */
public final class PatternClickCallback extends Lambda<Unit> implements Function1<VibrationPattern, Unit> {
    public final VibrationPatternsFragment fragment;

    public PatternClickCallback(VibrationPatternsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(VibrationPattern item) {
        // Patterns have no adUnlocked flag, unlike tracks; only unlocked opens a pro pattern.
        if (item.pro && !item.unlocked) {
            new WatchAdDialog(fragment.getString(R.string.pro_content), fragment.getString(R.string.watch_ad_to_unlock),
                    new VibrationPatternRewardCallback(fragment, item), new VibrationPatternPaywallCallback(fragment))
                    .show(fragment.getChildFragmentManager(), "watch_ad_dialog");
            // The early return keeps a locked pattern from reaching setPattern or the adapter
            // highlight.
            return Unit.INSTANCE;
        }
        // The view model gets the pattern for playback, and the adapter marks the same object as
        // the highlighted cell.
        fragment.getViewModel().setPattern(item);
        ((VibrationPatternAdapter) fragment.adapter.getValue()).setSelectedPattern(item);
        return Unit.INSTANCE;
    }
}
