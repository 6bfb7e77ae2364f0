/*
 * Controls one interstitial show request at a time over a fixed array of AdSlot entries built from
 * the configured interstitial unit ids. A request enters through show, optionally waits delayMs,
 * and then scheduleShow either calls showAd at once or sets waitingForAd so that onLoadFinished
 * (driven by AdLoadCallback) or timeoutRunnable calls it later. showAd shows the first unshown
 * slot ad, subject to a 3 second cooldown kept in the static lastShownAt, logs an AdShowTry event,
 * and counts tries and impressions in the INTR preferences. showCalled stays set until
 * notifyListener runs: after a show with no ad, from an ad's dismiss or failed-show callback, or
 * when a SmartInterstitialActivity is destroyed.
 */
package unnamed;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import analytics.Analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import adcallbacks.AdError;
import adcallbacks.ShowCallback;

import com.yandex.metrica.YandexMetrica;

import java.util.Calendar;
import java.util.HashMap;

import org.fentavik.SmartManager;
import org.fentavik.ads.services.InterstitialInternalService;
import org.fentavik.ui.SmartInterstitialActivity;

/**
 * Runs one interstitial show at a time. show() stores the request context, then
 * scheduleShow either shows at once or waits for AdLoadCallback to report slot loads.
 */
public final class InterstitialAdController implements Application.ActivityLifecycleCallbacks {
   /**
    * Epoch milliseconds of the last successful show. It is static, so the cooldown is shared by
    * every controller in the process; 0 means no show yet.
    */
   public static long lastShownAt = 0;

   public SharedPreferences prefs;
   public Context context;
   public Activity activity;
   /**
    * Stays null when ads were disabled at construction; isAdReady then reports ready and showAd
    * reports disabled.
    */
   public AdSlot[] slots;
   public boolean showCalled = false;
   public ShowCallback listener;
   public String feature;
   public String featureSource;
   public String placement;
   public boolean pending = false;
   /**
    * Set by scheduleShow while a request waits for a load. showAd clears it, and timeoutRunnable
    * and onLoadFinished act only while it is set.
    */
   public boolean waitingForAd = false;
   /**
    * Created on the constructing thread, so timeoutRunnable runs on that thread's Looper.
    */
   public Handler handler = new Handler();
   public String installDate;
   public long installVersion;
   public String logTag;

   /**
    * context and listener are the same service object. When SmartManager.adsDisabled is set,
    * nothing else is read: slots stays null, installDate stays null and installVersion stays 0.
    */
   public InterstitialAdController(InterstitialInternalService context, InterstitialInternalService listener) {
      super();
      this.context = context;
      this.logTag = "SmartIntAdService";
      this.listener = listener;
      // This file holds the impression and show-try counters kept by trackImpression.
      this.prefs = context.getSharedPreferences("INTR", Context.MODE_PRIVATE);
      if(!SmartManager.adsDisabled) {
         AttributionTracker attTracker = AttributionTracker.getInstance(context);
         AdUnitConfig adParams = attTracker.loadAdParams();
         AttributionParams installInfo = attTracker.loadInstallInfo(true);
         String currency = installInfo.getCurrency();
         String country = installInfo.getCountry();
         String network = installInfo.getNetwork();
         String source = installInfo.getSource();
         String subId = installInfo.subId;
         this.installDate = installInfo.installDate;
         this.installVersion = installInfo.appVersion;
         {
            StringBuilder builder = new StringBuilder("Common ad settings: ")
               .append(currency)
               .append(", ")
               .append(country)
               .append(", ");
            builder.append(network);
            builder.append(" / ");
            builder.append(source);
            builder.append(" / ");
            builder.append(subId);
            logDebug(builder.toString());
         }

         {
            String[] unitIds = adParams.getInterstitialUnits(context);
            this.slots = new AdSlot[unitIds.length];
            int index = 0;
            while(index < unitIds.length) {
               // entry format: unit[|rpm]
               String[] data = unitIds[index].split("\\|");
               // The unit part must contain a / followed by a number, or the AdSlot constructor
               // throws. For net/1500|2.5 the slot gets network net, timeoutMs 1500 and rpm 2.5.
               AdSlot slot = new AdSlot(data[0]);
               if(data.length > 1) {
                  try {
                     slot.rpm = Double.parseDouble(data[1]);
                     logDebug(data[0]);
                  } catch (NumberFormatException ex) {
                     // a malformed rpm keeps the default of 0
                  }
               }

               this.slots[index] = slot;
               index++;
            }

         }
      }
   }

   /**
    * wasWaiting picks the start of the measured wait: waitStartTime from scheduleShow when a wait
    * was set, otherwise lastPauseTime from the last onLoadFinished. timeout only appears in the
    * events and does not change what is shown.
    */
   public final void showAd(boolean wasWaiting, boolean timeout) {
      this.pending = false;
      this.waitingForAd = false;
      // Cancels a pending timeout so it cannot start a second showAd for the same request.
      this.handler.removeCallbacks(this.timeoutRunnable);
      String ver = Long.valueOf(AttributionTracker.getVersionCode(this.context)).toString();
      long end;
      long start;
      if(wasWaiting) {
         end = System.currentTimeMillis();
         start = this.waitStartTime;
      } else {
         end = System.currentTimeMillis();
         start = this.lastPauseTime;
      }

      // Example: a wait that started at 10000 ms and ended at 12500 ms gives dur 2500, which is
      // grouped by RevenueTracker.describeTimingBucket.
      long dur = end - start;
      HashMap<String, Object> trailer = new HashMap<String, Object>() {
         {
            this.put("install_date_UTC", InterstitialAdController.this.installDate);
            this.put("install_version", InterstitialAdController.this.installVersion);
            this.put("version", ver);
            this.put("ad_type", "INTR");
            this.put("feature", InterstitialAdController.this.feature);
            this.put("feature_source", InterstitialAdController.this.featureSource);
            this.put("placement", InterstitialAdController.this.placement);
            this.put("smart_ver", Integer.valueOf(64));
            this.put("was_waiting_for_ad", Boolean.valueOf(wasWaiting));
            this.put("wait_duration_ms", Long.valueOf(dur));
            this.put("wait_duration_group", RevenueTracker.describeTimingBucket(dur));
            this.put("timeout", Boolean.valueOf(timeout));
         }
      };
      Log.d(this.logTag, "InstallDateLA try " + this.installDate + " wait " + wasWaiting + " time " + System.currentTimeMillis() + " wst " + this.waitStartTime + " lct " + this.lastPauseTime + " dur " + dur);
      this.waitStartTime = 0;
      // A process lifecycle state of CREATED means no activity of the app is started, so the app
      // counts as in the background.
      boolean isBackground = ProcessLifecycleOwner.get().getLifecycle().getCurrentState() == Lifecycle.State.CREATED;
      Activity current = this.activity;
      if(current != null && !current.isFinishing() && !isBackground) {
         boolean shown;
         // The labeled block ends with shown true through break showAttempt. Falling out of it
         // sets shown false and records the reason: disabled, cooldown or missing.
         showAttempt: {
            String reason;
            if(!SmartManager.adsDisabled && this.slots != null) {
               long now = Calendar.getInstance().getTimeInMillis();
               long last = lastShownAt;
               // at least 3 seconds between two shown interstitials
               if(last <= 0L || now > last + 3000L) {
                  for(AdSlot slot : this.slots) {
                     boolean slotShown = false;
                     if(!slot.shown) {
                        InterstitialAd ad = slot.ad;
                        Activity host;
                        // slot.controller() is this controller, so the host is the activity stored
                        // by show.
                        if(ad != null && (host = slot.controller().activity) != null) {
                           // The slot is marked shown before show is called, so the same ad is
                           // never picked again.
                           slot.shown = true;
                           ad.show(host);
                           slotShown = true;
                        }
                     }

                     if(slotShown) {
                        lastShownAt = System.currentTimeMillis();
                        this.status = "admob";
                        shown = true;
                        break showAttempt;
                     }
                  }

                  // Reached when no slot held an unshown ad, including when every load failed.
                  reason = "missing";
               } else {
                  reason = "cooldown";
               }
            } else {
               reason = "disabled";
            }

            this.status = reason;
            shown = false;
         }

         if(!shown) {
            // NoAd is logged with only the base fields; the success, context and status keys are
            // added afterwards, for AdShowTry.
            Analytics.logEvent(context, "NoAd", trailer);
            trailer.put("success", Boolean.FALSE);
            trailer.put("out_of_context", Boolean.FALSE);
            trailer.put("is_background", Boolean.FALSE);
            trailer.put("status", this.status);
            Analytics.logEvent(context, "AdShowTry", trailer);

            try {
               // Flushes buffered AppMetrica events. NoClassDefFoundError is caught as well, so a
               // build without the AppMetrica classes still runs.
               YandexMetrica.sendEventsBuffer();
            } catch (NoClassDefFoundError | Exception ignored) {
            }
            // With no ad, the request ends here: the try is counted and showCalled is cleared
            // through notifyListener.
            this.trackImpression(false);
            notifyListener(false);
            return;
         }

         trailer.put("success", Boolean.TRUE);
         trailer.put("out_of_context", Boolean.FALSE);
         trailer.put("is_background", Boolean.FALSE);
         trailer.put("status", this.status);
         Analytics.logEvent(context, "AdShowTry", trailer);
         // On success the request stays open until the ad's dismiss or failed-show callback calls
         // notifyListener.
         trackImpression(true);
         return;
      }

      // Reached when no activity is stored, the activity is finishing, or the app is in the
      // background. This path logs invalid_ui but calls neither trackImpression nor
      // notifyListener.
      logDebug("Out of context - skip ad show, is background ".concat(String.valueOf(isBackground)));
      trailer.put("success", Boolean.FALSE);
      trailer.put("out_of_context", Boolean.TRUE);
      trailer.put("is_background", isBackground);
      trailer.put("status", "invalid_ui");
      Analytics.logEvent(context, "AdShowTry", trailer);

      try {
         YandexMetrica.sendEventsBuffer();
      } catch (NoClassDefFoundError | Exception ignored) {
      }
   }

   /**
    * Counts show tries on every call, and impressions only when success is true, both in the INTR
    * preferences. impressions stays 0 on failure, so no impression event fires. Example: stored
    * impressions 1 and showTries 3 with success gives INTR_impression_2, a conversion check with
    * 2, INTR_showTry with no 4, and stored values 2 and 4. Any exception is only logged.
    */
   public final void trackImpression(boolean success) {
      int impressions = 0;

      try {
         String showType = null;
         if (success) {
            impressions = prefs.getInt("impressions", 0) + 1;
         }
         switch (impressions) {
            case 1 -> showType = "INTR_impression_1";
            case 2 -> showType = "INTR_impression_2";
         }
         if (showType != null) {
            Analytics.logSingleEvent(context, showType);
         }

         if (success) {
            AttributionTracker.handleConversionTrigger(context, impressions);
            Analytics.logEventParam(context, "INTR_impression", "no", impressions);
            // Re-reads the stored count before adding 1; apply writes asynchronously.
            prefs.edit().putInt("impressions", prefs.getInt("impressions", 0) + 1).apply();
         }

         int tries = prefs.getInt("showTries", 0) + 1;

         String showTryType = null;
         switch (tries) {
            case 1 -> showTryType = "INTR_showTry_1";
            case 2 -> showTryType = "INTR_showTry_2";
         }

         if (showTryType != null) {
            Analytics.logSingleEvent(context, showTryType);
         }
         Analytics.logEventParam(context, "INTR_showTry", "no", tries);

         prefs.edit().putInt("showTries", prefs.getInt("showTries", 0) + 1).apply();
      } catch (Exception ex) {
         logDebug("onTryShow error: " + ex.getMessage());
      }
   }

   /**
    * True means waiting is pointless: either a slot holds an unshown ad, or every slot has
    * finished loading. Slots are walked in order, and the walk stops at the first slot still
    * loading. Example: [loaded without ad, loading, loaded with ad] gives false, because the
    * second slot stops the walk before the third. With all slots loaded and none usable it gives
    * true, and showAd then reports missing.
    */
   public final boolean isAdReady() {
      boolean isReady = true;
      if (slots == null)
      {
         return isReady;
      }
      else
      {
         for(AdSlot slot : slots)
         {
            if (slot.loaded && !slot.shown && slot.ad != null)
            {
               return true;
            }
            else if (!slot.loaded)
               isReady = false;
            if(!isReady)
               break;
         }
      }
      return isReady;
   }

   /**
    * A waitTimeMs of 0 means do not wait, and is reported as a timeout when no ad is ready. A
    * negative value waits with no timeout, so only onLoadFinished can end the wait. A positive
    * value also posts timeoutRunnable.
    */
   public final void scheduleShow(int waitTimeMs)
   {
      if (isAdReady())
      {
         showAd(false, false);
      }
      else
      if (waitTimeMs == 0)
      {
         showAd(false, true);
      }
      else
      { // wait for new ad
         waitingForAd = true;
         waitStartTime = System.currentTimeMillis();

         if (waitTimeMs > 0)
         {
            handler.postDelayed(timeoutRunnable, waitTimeMs);
         }
      }
   }

   /**
    * synchronized plus showCalled means only the first call counts until that show has ended
    * (notifyListener).
    */
   public final synchronized void show(Activity activity, final String feature, final String featureSource, final String placement, final int delayMs, final int waitMs)
   {
      if (showCalled)
      {
         logDebug("Show called multiple times - ignoring");
      }
      else
      {
         showCalled = true;
         this.feature = feature;
         this.featureSource = featureSource;
         this.placement = placement;
         this.activity = activity;

         if (delayMs > 0)
         {
            Runnable scheduleShow = new Runnable() {
               @Override
               public void run()
               {
                  // try show or wait for an ad to load
                  int waitTime = -1;
                  // The remaining wait is waitMs minus the delay already spent, and never below 0.
                  // For example, waitMs 1000 with delayMs 3000 gives 0, so the delayed check
                  // either shows at once or ends as a timeout. A waitMs of -1 keeps waiting
                  // without limit.
                  if (waitMs == -1)
                  {
                     waitTime = -1;
                  }
                  else
                  if (waitMs > delayMs)
                  {
                     waitTime = waitMs - delayMs;
                  }
                  else
                  {
                     waitTime = 0;
                  }

                  scheduleShow(waitTime);
               }
            };

            // This handler is bound to the calling thread's Looper.
            new Handler().postDelayed(scheduleShow, delayMs);
         }
         else
         {
            // Without a delay, waitMs is used unchanged.
            scheduleShow(waitMs);
         }
      }
   }

   public final void logDebug(String message) {
      Log.d(logTag, message);
   }

   /**
    * The success flag is not passed on; the listener receives only the placement info. The show
    * request ends here, so the next show() is taken.
    */
   public final void notifyListener(boolean success) {
      showCalled = false;
      ShowCallback current = listener;
      if (current != null) {
         // feature, featureSource and placement are those stored by the last show; they are not
         // cleared here.
         current.finishShowing(new AdError(feature, featureSource, placement));
      }

   }

   /**
    * Called by AdLoadCallback after each slot's load attempt, whether it succeeded or failed. Once
    * every slot has loaded, the load round is closed with completeLoading. lastPauseTime is
    * updated on every call and becomes the start of the measured wait for a later immediate show.
    */
   public final void onLoadFinished() {
      boolean done = true;
      for (AdSlot slot : this.slots) {
         done &= slot.loaded;
      }
      if (done) {
         this.completeLoading(true);
      }
      this.lastPauseTime = System.currentTimeMillis();
      boolean wasWaiting = this.waitingForAd;
      this.isAdReady();
      this.inspectSlots();
      // Only a waiting request reacts here; if no ad is ready yet, it keeps waiting for the next
      // load or for the timeout.
      if(!wasWaiting) {
         return;
      }

      if(this.isAdReady()) {
         this.showAd(true, false);
      }
   }

   public final void inspectSlots() {
      int index = 0;
      while(true) {
         if(index >= this.slots.length) {
            return;
         }

         // slot state is read here but not used
         AdSlot slot = this.slots[index];
         double rpm = slot.rpm;
         if(!slot.loaded) {
         } else if (!slot.shown) {
         }

         index = index + 1;
      }
   }

   @Override
   public final void onActivityStarted(Activity activity) {
   }

   @Override
   public final void onActivityStopped(Activity activity) {
   }

   @Override
   public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
   }

   @Override
   public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   @Override
   public final void onActivityDestroyed(Activity activity) {
      // Closing the SmartInterstitialActivity ends the request: this controller is unregistered
      // through the stored activity's application, and the listener is notified.
      if (activity instanceof SmartInterstitialActivity) {
         Activity current = this.activity;
         if (current != null) {
            current.getApplication().unregisterActivityLifecycleCallbacks(this);
         }
         notifyListener(true);
      }
   }


   @Override
   public final void onActivityResumed(Activity activity) {
   }

   @Override
   public final void onActivityPaused(Activity activity) {
   }

   /**
    * Set by scheduleShow when a wait starts, and reset to 0 by showAd.
    */
   public long waitStartTime;

   /** Set while a round of slot loads runs; loadAds starts no other round meanwhile. */
   public boolean loadingStarted = false;
   /** When set, a skipped load round (ads disabled, no slots) still ends through completeLoading. */
   public boolean notifyOnSkip = false;

   /** Marks the slots that never loaded (new ones) for loading. */
   public final void prepareLoading() {
      for (AdSlot slot : this.slots) {
         if (!slot.loaded) {
            slot.needsLoad = true;
         }
      }
   }

   /** Ends a load round, so the next loadAds starts another. */
   public final void completeLoading(boolean success) {
      this.loadingStarted = false;
      logDebug("Loading finished, success " + success);
   }

   /**
    * Outcome of the last showAd with a usable activity (admob, missing, cooldown or disabled),
    * sent as status in AdShowTry.
    */
   public String status = null;

   /**
    * Time of the last onLoadFinished call; used as the wait start when showAd runs without a wait.
    */
   public long lastPauseTime;

   /**
    * Posted by scheduleShow and removed by showAd; the waitingForAd check makes a late run do
    * nothing once the request has been served.
    */
   public Runnable timeoutRunnable = new Runnable()
   {
      @Override
      public void run()
      {
         if (waitingForAd)
         {
            showAd(true, true);
         }
      }
   };

   /**
    * loaded means a load attempt finished, success or not. shown is set when the slot's ad is shown
    * and cleared when a new ad is attached, so each ad shows once.
    */
   public final class AdSlot {
      public String unitId;
      public String network;
      public boolean loaded = false;
      public boolean enabled = true;
      public boolean shown = false;
      public boolean reloadRequested = false;
      public boolean needsLoad = false;
      public InterstitialAd ad;
      /**
       * Parsed from the |rpm suffix of the config entry, and 0 when the suffix is absent or
       * malformed; it is reported by trackAdOpened.
       */
      public double rpm = 0;
      /**
       * The second /-separated segment of the unit id, parsed as a long.
       */
      public long timeoutMs = 0;

      /**
       * The full string, without the rpm suffix, stays the unit id, and network is the text before
       * the first /. A string with no / makes split[1] out of range.
       */
      public AdSlot(String unitId)
      {
         String[] split = unitId.split("/");
         this.unitId = unitId;
         network = split[0];
         timeoutMs = Long.parseLong(split[1]);
      }

      /**
       * Replaces the slot's ad and clears shown, so a newly loaded ad can be shown; a null ad gets
       * no callbacks.
       */
      public final void attachAd(final InterstitialAd newAd)
      {
         ad = newAd;
         shown = false;
         if (newAd == null)
         {
            return;
         }
         OnPaidEventListener paidListener = new OnPaidEventListener() {

            @Override
            public final void onPaidEvent(AdValue adValue)
            {
               InterstitialAdController controller = AdSlot.this.controller();
               // Revenue is reported with the controller's feature fields as they stand when the
               // paid event arrives.
               RevenueTracker.trackAdPaid(controller.context, AdSlot.this.unitId, adValue, "INTR", controller.feature, controller.featureSource, controller.placement);
            }

         };
         newAd.setOnPaidEventListener(paidListener);
         FullScreenContentCallback contentCallback = new FullScreenContentCallback()
         {
            @Override
            public final void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error)
            {
               InterstitialAdController controller = AdSlot.this.controller();
               // The failed ad stays attached with shown set, so it is not offered again; the
               // request ends through notifyListener.
               Analytics.logEventParam(controller.context, "AdShowFailed", "ad_unit", AdSlot.this.unitId);
               InterstitialAdController.this.notifyListener(false);
            }

            @Override
            public final void onAdDismissedFullScreenContent()
            {
               // Dropping the ad keeps isAdReady and showAd from picking this slot until attachAd
               // gives it a new one.
               AdSlot.this.ad = null;
               AdSlot.this.controller().notifyListener(true);
            }

            @Override
            public final void onAdShowedFullScreenContent()
            {
               InterstitialAdController controller = AdSlot.this.controller();
               {
                  AttributionTracker tracker = AttributionTracker.getInstance(controller.context);
                  AdUnitConfig params = tracker.loadAdParams();
                  AttributionParams info = tracker.loadInstallInfo(true);
                  String currency = info.getCurrency();
                  String country = info.getCountry();
                  String network = info.getNetwork();
                  String source = info.getSource();
                  String id = info.subId;
                  boolean multiple = params.hasMultipleInterstitials(InterstitialAdController.this.context);
                  {
                     StringBuilder builder = new StringBuilder("Ad opened ")
                        .append(AdSlot.this.unitId)
                        .append(" from ")
                        .append(country)
                        .append(" [");
                     builder.append(network);
                     builder.append(", ");
                     builder.append(source);
                     builder.append(", ");
                     builder.append(id);
                     builder.append("]");
                     InterstitialAdController.this.logDebug(builder.toString());
                  }
                  // Opened-ad revenue tracking runs only when hasMultipleInterstitials holds; the
                  // log line above is written either way.
                  if(multiple) {
                     InterstitialAdController outer = InterstitialAdController.this;
                     Context context = outer.context;
                     String unitId = AdSlot.this.unitId;
                     String slotNetwork = AdSlot.this.network;
                     long timeoutMs = AdSlot.this.timeoutMs;
                     double rpm = AdSlot.this.rpm;
                     RevenueTracker.trackAdOpened(context, unitId, slotNetwork, timeoutMs, rpm, "INTR", outer.feature, outer.featureSource, outer.placement, info);
                  }

               }
            }
         };
         ad.setFullScreenContentCallback(contentCallback);
      }

      /**
       * Returns the enclosing controller; the listeners use it to read the current context and
       * feature fields.
       */
      final InterstitialAdController controller()
      {
         return InterstitialAdController.this;
      }

   }

}
