package app.ui.listeners;

import android.content.Context;
import android.widget.Toast;

import org.dallario.ui.main.fragments.VibrationPatternsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Paywall action for vibration patterns. It shows a short "Open Paywall" toast and nothing more.
 */
public final class VibrationPatternPaywallCallback extends Lambda implements Function0 {
   public final VibrationPatternsFragment fragment;

   @Override
   public final Object invoke() {
      // Throws IllegalStateException if the fragment is not attached to a context.
      Context context = this.fragment.requireContext();
      Toast.makeText(context, "Open Paywall", 0).show();
      return Unit.INSTANCE;
   }

   public VibrationPatternPaywallCallback(VibrationPatternsFragment fragment) {
      super(0);
      this.fragment = fragment;
   }
}
