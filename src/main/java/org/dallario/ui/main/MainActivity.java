/*
 * Hosts the pager and owns the vibrator and both ad connections. Screens that want an ad set
 * interstitialListener, or pass a RewardListener through showRewardedAd. When a show ends, the
 * activity reloads that kind of ad and forwards the outcome. Playback follows the shared
 * VibrationViewModel: each playing state launches a VibrationPatternCoroutine on the IO
 * dispatcher, and any state that is not playing cancels the vibrator.
 */
package org.dallario.ui.main;

import android.os.Bundle;
import android.os.Vibrator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import adcallbacks.AdError;
import adcallbacks.RewardResult;
import adcallbacks.RewardedCallback;
import adcallbacks.ShowCallback;

import app.ui.selection.MainPagerAdapter;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.dallario.R;
import org.fentavik.ads.services.InterstitialServiceConnection;
import org.fentavik.ads.services.RewardedServiceConnection;

import patterns.PatternPresets;

import rewards.AdCallback;
import rewards.RewardListener;

import vibrate.VibrationPatternCoroutine;
import vibrate.VibrationViewModel;

/**
 * The main screen: the three-page pager, the vibrator that plays the shared playback state, and the
 * interstitial and rewarded ads, loaded from the start, whose show results it hands to the screens.
 */
public final class MainActivity extends AppCompatActivity implements ShowCallback, RewardedCallback {
    public Vibrator vibrator;
    public InterstitialServiceConnection adService;
    public RewardedServiceConnection rewardedService;
    /** Hears the end of the next interstitial. */
    public AdCallback interstitialListener;
    /** Hears the reward of the next rewarded ad. */
    public RewardListener rewardListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The vibrator is fetched before initViewModel registers the observer that calls cancel on
        // it.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        ((ViewPager2) findViewById(R.id.view_pager)).setAdapter(new MainPagerAdapter(this));
        initViewModel();
        // Both connections are built with this activity, whose two finishShowing overloads receive
        // the end of each show.
        adService = new InterstitialServiceConnection(this);
        rewardedService = new RewardedServiceConnection(this);
    }

    public final void showRewardedAd(String feature, String placement, RewardListener listener) {
        // Only one reward listener is kept. A second request made before the first ad ends
        // replaces it, so only the latest caller hears the reward.
        rewardListener = listener;
        rewardedService.show(0, 0, feature, placement);
    }

    /** An interstitial ended: the next one loads, and the screen that asked is told. */
    @Override
    public void finishShowing(AdError error) {
        adService.loadAds();
        // interstitialListener is not cleared after the call, so it also hears every later
        // interstitial until it is replaced.
        if (interstitialListener != null) {
            interstitialListener.onAdClosed();
        }
    }

    /** A rewarded ad ended: the next one loads, and an earned reward reaches the screen that asked. */
    @Override
    public void finishShowing(RewardResult result) {
        rewardedService.loadAds();
        // With no reward or no listener, nothing is forwarded. The listener stays set for later
        // rewarded ads.
        if (result.rewarded && rewardListener != null) {
            rewardListener.onRewardEarned();
        }
    }

    /**
     * Posts the patterns, then follows the playback state of the view model that every page shares:
     * while playing, the pattern is (re)started off the main thread; otherwise the vibrator stops.
     */
    public final void initViewModel() {
        VibrationViewModel viewModel = new ViewModelProvider(this).get(VibrationViewModel.class);
        viewModel.vibrationPatterns.setValue(PatternPresets.patterns);
        viewModel.playbackState.observe(this, state -> {
            if (state.playing) {
                // Every posted state with playing set launches a coroutine that gets that exact
                // state object. A change of pattern or intensity while playing therefore starts
                // playback again from the new state.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        new VibrationPatternCoroutine(this, state, null));
            } else if (vibrator != null) {
                vibrator.cancel();
            }
        });
    }
}
