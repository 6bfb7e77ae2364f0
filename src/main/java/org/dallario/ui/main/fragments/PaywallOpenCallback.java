package org.dallario.ui.main.fragments;

import android.content.Context;
import android.content.Intent;

import org.dallario.apphud.ui.PaywallActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Paywall option of the watch-ad dialog and the settings' Get Pro: opens the paywall from the
 * captured context.
 */
public final class PaywallOpenCallback extends Lambda implements Function0 {
    public final Context context;

    public PaywallOpenCallback(Context context) {
        super(0);
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Context context = this.context;
        Intrinsics.checkNotNullExpressionValue(context, "it");
        context.startActivity(new Intent(context, PaywallActivity.class));
        return Unit.INSTANCE;
    }
}
