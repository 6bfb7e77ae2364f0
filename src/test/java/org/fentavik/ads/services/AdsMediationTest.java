/*
 * Exercises the app's interstitial and rewarded ad services end to end under Robolectric.
 * MainActivity is launched, the singleton InterstitialInternalService and RewardedInternalService
 * are created, and their controllers load and show ads while every attempt is logged to Firebase
 * as AdShowTry with a status. The service instances, lastShownAt, the attribution tracker,
 * SmartManager.adsDisabled and AdUnitConfig.adUnitMap are all static, so setUp clears the first
 * group and tearDown the rest. showTries() reduces the log to the status list the tests compare,
 * and heard counts listener calls.
 */
package org.fentavik.ads.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.dallario.R;
import org.dallario.adapters.dialogs.WatchAdDialog;
import org.dallario.ui.main.MainActivity;
import org.dallario.ui.main.fragments.VibrationFragment;
import org.fentavik.SmartManager;
import org.fentavik.ui.SmartInterstitialActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rewards.RewardListener;

import unnamed.AdUnitConfig;
import unnamed.AttributionTracker;
import unnamed.InterstitialAdController;
import unnamed.RewardedAdController;

import vibrate.VibrationViewModel;

@RunWith(RobolectricTestRunner.class)
public class AdsMediationTest {
    private Application app;
    private FirebaseAnalytics firebase;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Each interstitial ending adds 1 and each reward adds 10, so one number separates the two: 20
     * means two rewards and no interstitial endings.
     */
    private int heard;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        InterstitialInternalService.instance = null;
        RewardedInternalService.instance = null;
        InterstitialAdController.lastShownAt = 0;
        AttributionTracker.instance = null;
        firebase = FirebaseAnalytics.getInstance(app);
        firebase.eventNames.clear();
        firebase.eventParams.clear();
    }

    @After
    public void tearDown() {
        SmartManager.adsDisabled = false;
        AdUnitConfig.adUnitMap = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's start: launcher activity through the Application, then the services connect and load. */
    private void start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        idle();
    }

    /** A rotation: the new MainActivity connects to the running services again. */
    private void recreate() {
        // recreate() destroys the activity and builds a new one as a configuration change would,
        // so the field must take the new instance before ads are shown through it.
        activity = controller.recreate().get();
        idle();
    }

    private InterstitialAdController interstitials() {
        // Valid only after start(); until the app creates the services, the static instances are
        // null.
        return InterstitialInternalService.instance.interstitialAd;
    }

    private RewardedAdController rewardeds() {
        return RewardedInternalService.instance.rewardedAd;
    }

    /** The status of every AdShowTry sent so far. */
    private List<Object> showTries() {
        // eventParams runs parallel to eventNames, so each AdShowTry's status is read from the
        // same index.
        List<Object> statuses = new ArrayList<>();
        for (int i = 0; i < firebase.eventNames.size(); i++) {
            Bundle params = firebase.eventParams.get(i);
            if (firebase.eventNames.get(i).equals("AdShowTry")) statuses.add(params.get("status"));
        }
        return statuses;
    }

    private VibrationFragment vibrationScreen() {
        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        idle();
        return (VibrationFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
    }

    private void showInterstitial() {
        // The listener is replaced before every show, so each ending is counted in heard rather
        // than handed to a screen.
        activity.interstitialListener = () -> heard++;
        activity.adService.show(0, 0, "vibration", "VibrationPause_Interstitial");
        idle();
    }

    private static void noFillUnits() {
        // Units keyed i and r replace the configured map, and the slot that loaded from them stays
        // empty (see unitsWithoutFill); tearDown sets the map back to null.
        AdUnitConfig.adUnitMap = new HashMap<>();
        AdUnitConfig.adUnitMap.put("i", new String[]{"ca-app-pub-1111111111111111/2222222222"});
        AdUnitConfig.adUnitMap.put("r", new String[]{"ca-app-pub-1111111111111111/3333333333"});
    }

    @Test
    public void startPreloadsInterstitialAndRewardedAds() {
        // Loading from start() alone fills the first interstitial slot for the configured unit and
        // the first rewarded slot. Once loading has finished, loadingStarted is false again.
        start();
        InterstitialAdController.AdSlot slot = interstitials().slots[0];
        assertTrue(slot.loaded);
        assertEquals("ca-app-pub-3940256099942544/1033173712", slot.ad.getAdUnitId());
        assertNotNull(rewardeds().slots[0].loadedAd);
        assertFalse(interstitials().loadingStarted);
        assertTrue(firebase.eventNames.contains("AdLoading"));
    }

    @Test
    public void pausingVibrationShowsTheInterstitialAndTheScreenHearsItsEnd() {
        start();
        VibrationFragment vibration = vibrationScreen();
        InterstitialAd shownAd = interstitials().slots[0].ad;
        // The first click starts vibration and the second pauses it. The pause registers the
        // fragment as interstitialListener, which is then replaced by the counter before idle lets
        // the ad show and close.
        vibration.binding.btnVibration.performClick();
        idle();
        vibration.binding.btnVibration.performClick();
        assertSame(vibration, activity.interstitialListener);
        activity.interstitialListener = () -> heard++;
        idle();

        assertFalse(new ViewModelProvider(activity).get(VibrationViewModel.class).playbackState.getValue().playing);
        assertEquals(List.of("admob"), showTries());
        assertEquals(1, heard);
        assertTrue(firebase.eventNames.contains("AdPaid"));
        assertTrue(firebase.eventNames.contains("INTR_impression"));
        // Once shown, the slot loads its next ad.
        assertNotSame(shownAd, interstitials().slots[0].ad);
        assertNotNull(interstitials().slots[0].ad);

        // After a rotation the pause interstitial still shows, and the one after it too.
        recreate();
        // Each pass moves lastShownAt back 3001 ms, just past the 3 s cooldown, so both shows
        // after the rotation reach the ad instead of being refused.
        for (int i = 0; i < 2; i++) {
            InterstitialAdController.lastShownAt -= 3001;
            showInterstitial();
        }
        assertEquals(List.of("admob", "admob", "admob"), showTries());
    }

    @Test
    public void aSecondInterstitialWaitsOutTheCooldownThenShows() {
        start();
        // Two shows in a row: the second falls inside the cooldown and is logged as cooldown, yet
        // its listener is still called, so heard is 2.
        showInterstitial();
        showInterstitial();
        assertEquals(List.of("admob", "cooldown"), showTries());
        assertEquals(2, heard);

        // The cooldown reads the wall clock, so the last show is moved 3 s back.
        InterstitialAdController.lastShownAt -= 3001;
        // The ad held before the third show, kept to check that showing it loads a different one.
        InterstitialAd lastAd = interstitials().slots[0].ad;
        showInterstitial();
        assertEquals(List.of("admob", "cooldown", "admob"), showTries());
        assertEquals(3, heard);
        // The ad after the cooldown miss loads its successor, which the next pause shows.
        assertNotSame(lastAd, interstitials().slots[0].ad);
        InterstitialAdController.lastShownAt -= 3001;
        showInterstitial();
        assertEquals(List.of("admob", "cooldown", "admob", "admob"), showTries());
    }

    @Test
    public void unitsWithoutFillEndTheShowsAsMissingWithoutReward() {
        noFillUnits();
        start();
        // Without fill the slot still counts as loaded but holds no ad. The show then ends at once
        // as missing and its listener is still called, while the rewarded show grants nothing, so
        // heard stays 1.
        assertTrue(interstitials().slots[0].loaded);
        assertEquals(null, interstitials().slots[0].ad);

        showInterstitial();
        assertEquals(List.of("missing"), showTries());
        assertEquals(1, heard);

        activity.showRewardedAd("vibration", "Session_Rewarded", () -> heard += 10);
        idle();
        assertEquals(1, heard);
        assertEquals(List.of("missing", "missing"), showTries());
    }

    @Test
    public void disabledAdsLoadNothingAndEndEveryShowAtOnce() {
        // Set before start(), so the services never log AdLoading; both shows then log disabled,
        // and only the interstitial's listener runs.
        SmartManager.adsDisabled = true;
        start();
        assertFalse(firebase.eventNames.contains("AdLoading"));

        showInterstitial();
        assertEquals(1, heard);
        activity.showRewardedAd("vibration", "Session_Rewarded", () -> heard += 10);
        idle();
        assertEquals(1, heard);
        assertEquals(List.of("disabled", "disabled"), showTries());
    }

    @Test
    public void disabledAdsLoadNothingWhenTheSkipIsReported() {
        SmartManager.adsDisabled = true;
        start();
        // Even with the skip reported, calling loadAds again must neither log AdLoading nor set
        // loadingStarted while ads are disabled.
        interstitials().notifyOnSkip = true;
        rewardeds().notifyOnSkip = true;
        activity.adService.loadAds();
        activity.rewardedService.loadAds();
        assertFalse(firebase.eventNames.contains("AdLoading"));
        assertFalse(interstitials().loadingStarted);
        assertFalse(rewardeds().loadingStarted);
    }

    @Test
    public void watchingTheAdWhenTimeIsUpAddsAMinute() {
        start();
        VibrationFragment vibration = vibrationScreen();
        VibrationViewModel viewModel = new ViewModelProvider(activity).get(VibrationViewModel.class);
        // A zero timer makes the vibration button open the watch-ad dialog instead of starting;
        // the reward then sets the timer to 60000 ms, one minute.
        viewModel.timerMillis.setValue(0L);
        vibration.binding.btnVibration.performClick();
        idle();
        WatchAdDialog dialog = (WatchAdDialog) vibration.getChildFragmentManager().findFragmentByTag("watch_ad_dialog");
        dialog.getDialog().findViewById(R.id.btn_watch_ad).performClick();
        idle();

        assertEquals(Long.valueOf(60000L), viewModel.timerMillis.getValue());
        assertEquals(activity.getString(R.string.session_added), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("admob"), showTries());
        // After the reward the rewarded slot holds an ad again and no show is left requested.
        assertNotNull(rewardeds().slots[0].loadedAd);
        assertFalse(rewardeds().showRequested);

        // After a rotation, rewarded ads still show and each reward arrives.
        recreate();
        // Each of the two shows after the rotation adds 10, so heard ends at 20 and the log holds
        // three admob tries in all.
        for (int i = 0; i < 2; i++) {
            activity.showRewardedAd("vibration", "Session_Rewarded", () -> heard += 10);
            idle();
        }
        assertEquals(20, heard);
        assertEquals(List.of("admob", "admob", "admob"), showTries());
    }

    @Test
    public void houseAdLoadsTheOfferPageWhoseTriggersCloseAndOpen() throws Exception {
        // SmartInterstitialActivity shows the offer URL from resources in a WebView with the
        // action bar hidden. The URL's last path segment names a bundled asset page, which must
        // hold the close and open trigger classes and an adUrl variable.
        SmartInterstitialActivity houseAd = Robolectric.buildActivity(SmartInterstitialActivity.class).setup().get();
        WebView web = houseAd.webView;
        ShadowWebView shadow = shadowOf(web);
        String url = houseAd.getString(R.string.fentavik_default_interstitial_offer_url);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertFalse(houseAd.getSupportActionBar().isShowing());
        try (InputStream page = houseAd.getAssets().open(url.substring(url.lastIndexOf('/') + 1))) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("class=\"closeTrigger\"") && html.contains("class=\"openTrigger\"") && html.contains("var adUrl"));
        }

        // The shadow WebView runs no page callbacks itself, so onPageFinished is called by hand.
        // In response the activity loads a javascript: URL, makes the WebView visible and
        // registers itself as the AdContainer interface.
        shadow.getWebViewClient().onPageFinished(web, url);
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:"));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertSame(houseAd, shadow.getJavascriptInterface("AdContainer"));

        // openUrl starts an ACTION_VIEW intent for the exact link it is given.
        houseAd.openUrl("https://offer.test/app");
        idle();
        Intent opened = shadowOf(houseAd).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://offer.test/app", opened.getDataString());

        // A link no installed app opens closes the ad.
        SmartInterstitialActivity third = Robolectric.buildActivity(SmartInterstitialActivity.class).setup().get();
        shadowOf(app).checkActivities(true);
        third.openUrl("offer-app://open");
        idle();
        assertTrue(third.isFinishing());

        SmartInterstitialActivity second = Robolectric.buildActivity(SmartInterstitialActivity.class).setup().get();
        ((SmartInterstitialActivity) shadowOf(second.webView).getJavascriptInterface("AdContainer")).closeAd();
        idle();
        assertTrue(second.isFinishing());
    }
}
