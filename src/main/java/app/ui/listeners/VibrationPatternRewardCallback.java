/*
 * A zero-argument Kotlin function object that records a chosen vibration pattern on its fragment
 * and requests a rewarded ad from MainActivity.
 */
package app.ui.listeners;

import androidx.fragment.app.FragmentActivity;

import org.dallario.ui.main.MainActivity;
import org.dallario.ui.main.fragments.VibrationPatternsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import model.VibrationPattern;

public final class VibrationPatternRewardCallback extends Lambda implements Function0 {
   public final VibrationPatternsFragment fragment;
   public final VibrationPattern pendingItem;

   @Override
   public final Object invoke() {
      // The activity is looked up at call time. When the fragment is detached, the pattern is not
      // stored and no ad is requested.
      FragmentActivity activity = this.fragment.getActivity();
      if (activity != null) {
         // Stored before showRewardedAd, which receives the fragment as its third argument.
         this.fragment.selectedPattern = this.pendingItem;
         ((MainActivity)activity).showRewardedAd("vibration_pattern", "VibrationPro_Rewarded", this.fragment);
      }

      return Unit.INSTANCE;
   }

   public VibrationPatternRewardCallback(VibrationPatternsFragment fragment, VibrationPattern pendingItem) {
      super(0);
      this.fragment = fragment;
      this.pendingItem = pendingItem;
   }
}
