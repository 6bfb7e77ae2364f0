/*
 * A zero-argument Kotlin function object that stores a chosen track on a MusicsFragment and then
 * asks MainActivity to show a rewarded ad.
 */
package app.ui.listeners;

import androidx.fragment.app.FragmentActivity;

import org.dallario.ui.main.MainActivity;
import org.dallario.ui.main.fragments.MusicsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import model.MusicTrack;

public final class MusicRewardCallback extends Lambda implements Function0 {
   public final MusicsFragment fragment;
   public final MusicTrack pendingItem;
   /**
    * Captured at construction and cast on invoke, so it has to be a MainActivity; it is not
    * checked for null.
    */
   public final FragmentActivity activity;

   @Override
   public final Object invoke() {
      // Set before showRewardedAd, so the fragment, passed as the third argument, already holds
      // the track when the ad is requested.
      this.fragment.pendingItem = this.pendingItem;
      ((MainActivity)this.activity).showRewardedAd("music", "MusicPro_Rewarded", this.fragment);
      return Unit.INSTANCE;
   }

   public MusicRewardCallback(MusicsFragment fragment, MusicTrack pendingItem, FragmentActivity activity) {
      super(0);
      this.fragment = fragment;
      this.pendingItem = pendingItem;
      this.activity = activity;
   }
}
