package app.ui.listeners;

import android.content.Context;
import android.widget.Toast;

import org.dallario.ui.main.fragments.MusicsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Paywall action for music. It shows a short "Open Paywall" toast and does nothing else.
 */
public final class MusicPaywallCallback extends Lambda implements Function0 {
   public final MusicsFragment fragment;

   @Override
   public final Object invoke() {
      // requireContext throws IllegalStateException when the fragment is not attached.
      Context context = this.fragment.requireContext();
      Toast.makeText(context, "Open Paywall", 0).show();
      return Unit.INSTANCE;
   }

   public MusicPaywallCallback(MusicsFragment fragment) {
      super(0);
      this.fragment = fragment;
   }
}
