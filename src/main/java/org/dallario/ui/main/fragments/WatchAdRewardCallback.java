/*
 * Reward option of the watch-ad dialog: asks the hosting MainActivity for a rewarded ad, with the
 * fragment as reward listener.
 */
package org.dallario.ui.main.fragments;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.dallario.ui.main.MainActivity;

public final class WatchAdRewardCallback extends Lambda implements Function0 {
    public final Context context;
    public final VibrationFragment fragment;

    public WatchAdRewardCallback(Context context, VibrationFragment fragment) {
        super(0);
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * The cast throws ClassCastException unless the captured context is a MainActivity.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ((MainActivity) this.context).showRewardedAd("vibration", "Session_Rewarded", this.fragment);
        return Unit.INSTANCE;
    }
}
