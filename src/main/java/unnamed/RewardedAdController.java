/*
 * Manages rewarded ads in slots, one per configured unit, kept in the order the units are listed.
 * Load callbacks mark a slot finished and call onSlotFinished, which ends the loading round once
 * every slot is done and serves a request that was waiting. scheduleShow either shows at once or
 * waits, with an optional timer. showAd takes the first loaded slot, and finish reports the result
 * with the rewarded flag that the ad's reward callback sets.
 */
package unnamed;

import analytics.Analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import adcallbacks.RewardResult;
import adcallbacks.RewardedCallback;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.fentavik.SmartManager;
import org.fentavik.ads.services.RewardedInternalService;

/**
 * The rewarded twin of InterstitialAdController: one slot per rewarded unit, loaded by
 * RewardedServiceConnection, and one show at a time, reported to the listener with whether the
 * reward was earned.
 */
public final class RewardedAdController implements AdShowController {
   public final Context context;
   public final RewardedCallback listener;
   /** Stays null when ads are disabled. */
   public AdSlot[] slots;
   public Activity activity;
   public String feature;
   public String featureSource;
   public String placement;
   public boolean loadingStarted = false;
   public boolean showRequested = false;
   public boolean notifyOnSkip = false;
   public boolean waitingForAd = false;
   /**
    * Written by the reward callback during a show and read by finish; it is cleared before each
    * show and after each report.
    */
   public boolean rewarded = false;
   public final Handler handler = new Handler();
   /**
    * Runs when a positive wait runs out; if a load has already served the request, waitingForAd is
    * false and nothing happens.
    */
   public final Runnable timeoutRunnable = () -> {
      if (waitingForAd) {
         showAd();
      }
   };

   public RewardedAdController(RewardedInternalService context, RewardedCallback listener) {
      this.context = context;
      this.listener = listener;
      if (!SmartManager.adsDisabled) {
         // entry format: unit[|rpm]
         String[] units = AttributionTracker.getInstance(context).loadAdParams().getRewardedUnits(context);
         slots = new AdSlot[units.length];
         for (int i = 0; i < units.length; i++) {
            // split takes a regex, so the bar is escaped; e.g. "unitA|1.5" keeps "unitA", and an
            // entry without a bar is kept whole.
            slots[i] = new AdSlot(units[i].split("\\|")[0]);
         }
      }
   }

   public final void log(String message) {
      Log.d("SmartRewAdService", message);
   }

   /** Marks the slots that never loaded (new ones) for loading. */
   public final void prepareLoading() {
      for (AdSlot slot : slots) {
         if (!slot.loadFinished) {
            slot.needsLoad = true;
         }
      }
   }

   /** Ends a load round, so the next loadAds starts another. */
   public final void completeLoading(int loaded, boolean success) {
      loadingStarted = false;
      log("Loading finished: " + loaded + " loaded, success " + success);
   }

   /** After each slot load: ends the round once no slot is loading, and shows to a waiting request. */
   public final void onSlotFinished() {
      int loaded = 0;
      boolean done = true;
      // Example: with three slots, two loaded and one failed, done is true and loaded is 2, so the
      // round ends with success true.
      for (AdSlot slot : slots) {
         done &= slot.loadFinished;
         loaded += slot.loadedAd != null ? 1 : 0;
      }
      if (done) {
         completeLoading(loaded, loaded > 0);
      }
      // This is checked even while the round is still going, so a waiting request is served as
      // soon as isAdReady allows.
      if (waitingForAd && isAdReady()) {
         showAd();
      }
   }

   /** True when an ad comes before any slot still loading, or when no slot is loading. */
   public final boolean isAdReady() {
      // Slots are checked in list order. For [loading, loaded] the first slot returns false, so a
      // waiting show holds for the earlier unit, and for [failed, loaded] it returns true. Null
      // slots count as ready, so a request then ends at once.
      if (slots != null) {
         for (AdSlot slot : slots) {
            if (slot.loadedAd != null) {
               return true;
            }
            if (!slot.loadFinished) {
               return false;
            }
         }
      }
      return true;
   }

   public final void showNow(int waitMs) {
      scheduleShow(waitMs);
   }

   /** 0 shows or misses now, a positive value waits that long for a load, -1 waits for the loads. */
   @Override
   public final void scheduleShow(int waitTimeMs) {
      // isAdReady is checked first, so a positive wait is skipped when a loaded ad is already in
      // front.
      if (isAdReady() || waitTimeMs == 0) {
         showAd();
         return;
      }
      // Any other negative value also waits without a timer, like -1, so only a slot load ending
      // can serve it through onSlotFinished.
      waitingForAd = true;
      if (waitTimeMs > 0) {
         handler.postDelayed(timeoutRunnable, waitTimeMs);
      }
   }

   /** Shows the first loaded ad; with none (missing, disabled) the request ends unrewarded at once. */
   public final void showAd() {
      waitingForAd = false;
      // Removes any pending timer, so a request that a load has already served is not shown again
      // when the timer fires.
      handler.removeCallbacks(timeoutRunnable);
      String status = SmartManager.adsDisabled || slots == null ? "disabled" : "missing";
      // With status disabled the loop runs over an empty array, so nothing is shown.
      for (AdSlot slot : status.equals("missing") ? slots : new AdSlot[0]) {
         RewardedAd ad = slot.loadedAd;
         // A null or finishing activity skips even a loaded slot, and that slot keeps its ad for a
         // later show.
         if (ad != null && activity != null && !activity.isFinishing()) {
            // The slot is emptied before the show, so a later showAd cannot pick the same ad.
            AdSlot.setAd(slot, null);
            rewarded = false;
            ad.setOnPaidEventListener(value -> RevenueTracker.trackAdPaid(context, slot.adUnitId, value, "REW", feature, featureSource, placement));
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
               @Override
               public void onAdDismissedFullScreenContent() {
                  finish();
               }

               @Override
               public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                  Analytics.logEventParam(context, "AdShowFailed", "ad_unit", slot.adUnitId);
                  finish();
               }
            });
            // The reward callback only sets the flag; the result is reported later by finish, once
            // the ad is dismissed or fails to show.
            ad.show(activity, reward -> rewarded = true);
            status = "admob";
            break;
         }
      }
      Analytics.logEventParams(context, "AdShowTry", "ad_type", "REW", "placement", placement, "status", status);
      // Any outcome other than a started show is reported at once.
      if (!"admob".equals(status)) {
         finish();
      }
   }

   /** Ends the show request, so the next one is taken, and reports it. */
   public final void finish() {
      showRequested = false;
      // The flag is copied into the result and then cleared, so the next request starts
      // unrewarded.
      RewardResult result = new RewardResult(feature, featureSource, placement);
      result.rewarded = rewarded;
      rewarded = false;
      listener.finishShowing(result);
   }

   /** loadFinished means a load attempt ended, success or not; loadedAd is cleared once shown. */
   public static final class AdSlot {
      public final String adUnitId;
      public boolean loadFinished = false;
      public boolean reloadRequested = false;
      public boolean needsLoad = false;
      public RewardedAd loadedAd;

      public AdSlot(String adUnitId) {
         this.adUnitId = adUnitId;
      }

      public static void setAd(AdSlot slot, RewardedAd ad) {
         slot.loadedAd = ad;
      }
   }

   /**
    * Load callback bound to one slot: success stores the ad, failure only logs, and both report
    * back to the controller.
    */
   public static final class SlotLoadCallback extends RewardedAdLoadCallback {
      public final RewardedAdController controller;
      public final AdSlot slot;

      public SlotLoadCallback(RewardedAdController controller, AdSlot slot) {
         this.controller = controller;
         this.slot = slot;
      }

      @Override
      public void onAdLoaded(RewardedAd ad) {
         // loadFinished is set before onSlotFinished runs, so the count and isAdReady both see
         // this slot as done.
         slot.loadFinished = true;
         AdSlot.setAd(slot, ad);
         controller.onSlotFinished();
      }

      @Override
      public void onAdFailedToLoad(LoadAdError error) {
         // A failed slot counts as finished with no ad, which lets isAdReady move past it to later
         // slots.
         slot.loadFinished = true;
         controller.log("Load failed for " + slot.adUnitId + ": " + error.getMessage());
         controller.onSlotFinished();
      }
   }
}
