/*
 * A zero-argument Kotlin function object bound to one MusicsFragment, which opens PaywallActivity
 * from that fragment's context when invoked.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;

import org.dallario.apphud.ui.PaywallActivity;
import org.dallario.ui.main.fragments.MusicsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Paywall action for music: it opens the paywall.
 */
public final class MusicPaywallCallback extends Lambda implements Function0 {
   public final MusicsFragment fragment;

   @Override
   public final Object invoke() {
      // requireContext throws IllegalStateException if the fragment is detached, so invoke only
      // works while it is attached.
      Context context = this.fragment.requireContext();
      context.startActivity(new Intent(context, PaywallActivity.class));
      return Unit.INSTANCE;
   }

   public MusicPaywallCallback(MusicsFragment fragment) {
      // Arity 0 matches the Function0 interface.
      super(0);
      this.fragment = fragment;
   }
}
