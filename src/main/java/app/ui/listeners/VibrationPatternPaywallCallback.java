/*
 * A zero-argument Kotlin function object bound to a VibrationPatternsFragment; invoking it starts
 * PaywallActivity and returns Unit.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;

import org.dallario.apphud.ui.PaywallActivity;
import org.dallario.ui.main.fragments.VibrationPatternsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Paywall action for vibration patterns: it opens the paywall.
 */
public final class VibrationPatternPaywallCallback extends Lambda implements Function0 {
   public final VibrationPatternsFragment fragment;

   @Override
   public final Object invoke() {
      // requireContext throws IllegalStateException if the fragment is detached, whereas
      // getContext would return null.
      Context context = this.fragment.requireContext();
      // The Intent names the activity class directly, so it targets this app's own
      // PaywallActivity.
      context.startActivity(new Intent(context, PaywallActivity.class));
      return Unit.INSTANCE;
   }

   public VibrationPatternPaywallCallback(VibrationPatternsFragment fragment) {
      super(0);
      this.fragment = fragment;
   }
}
