/*
 * Runs the vibration screen against a VibrationViewModel kept in the host activity's store.
 * onViewCreated sets up the five-step intensity bar and observes the model's playback state and
 * remaining time. checkSessionTime starts music and vibration while time remains; at zero it opens
 * a watch-ad dialog whose reward option asks MainActivity for a rewarded ad with this fragment as
 * listener. onRewardEarned then puts one minute back into timerMillis. Methods that touch binding
 * need the view to exist.
 */
package org.dallario.ui.main.fragments;

import ads.FragmentHostRegistry;

import analytics.Analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;

import app.ui.listeners.VibrationIntensityListener;

import databinding.FragmentVibrationBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import model.MusicTrack;

import observers.TimeLeftObserver;

import org.dallario.R;
import org.dallario.adapters.dialogs.WatchAdDialog;

import pro.userx.UserX;

import rewards.AdCallback;
import rewards.RewardListener;

import state.PlaybackStateObserver;

import vibrate.VibrationViewModel;

public final class VibrationFragment extends Fragment implements AdCallback, RewardListener {


    /**
     * Set by onCreateView and cleared by onDestroyView; updatePlayState and onViewCreated
     * dereference it without a null check.
     */
    public FragmentVibrationBinding binding;

    /**
     * Resolved on the first getValue, through the activity's store and factory providers, so other
     * fragments of that activity asking for VibrationViewModel can get the same model.
     */
    public final ViewModelLazy viewModel = FragmentHostRegistry.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(VibrationViewModel.class), new ActivityViewModelStoreProvider(this), new ActivityViewModelFactoryProvider(this));

    /**
     * Gates playback on the remaining session time; a detached fragment returns without doing
     * anything.
     */
    public final void checkSessionTime() {
        Long millis;
        Context context = getContext();
        if (context == null) {
            return;
        }
        VibrationViewModel viewModel = getViewModel();
        Long value = viewModel.timerMillis.getValue();
        // A timer that was never set counts as 0 ms, so a first call with no value opens the
        // dialog instead of playing.
        if (value == null) {
            millis = 0L;
        } else {
            millis = value;
        }
        Intrinsics.checkNotNullExpressionValue(millis, "viewModel.timerMillis.value ?: 0");
        // Zero or negative time opens the dialog; for example 60000 after a reward skips this
        // branch and starts playback.
        if (millis.longValue() <= 0) {
            // A failing UserX call is only logged, so the Analytics event and the dialog still
            // follow.
            try {
                UserX.addEvent("WatchAdDialogOpen", "source", "session");
            } catch (Exception e) {
                Log.d("dallaRio-App", new StringBuilder("Error logging event: ").append(e.getMessage()).toString());
            }
            Analytics.logEvent(context, "WatchAdDialogOpen", "source", "session");
            String title = getString(R.string.free_session_time_has_ended);
            Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.free_session_time_has_ended)");
            String description = getString(R.string.to_continue_massage_watch_ad);
            Intrinsics.checkNotNullExpressionValue(description, "getString(R.string.to_continue_massage_watch_ad)");
            // The reward option hands this fragment to MainActivity, and the paywall option opens
            // PaywallActivity; the return keeps playback from starting.
            new WatchAdDialog(title, description, new WatchAdRewardCallback(context, this), new PaywallOpenCallback(context)).show(getChildFragmentManager(), "watch_ad_dialog");
            return;
        }
        // Music is started only when a track is selected; vibration starts either way.
        MusicTrack track = getViewModel().currentMusic.getValue();
        if (track != null) {
            getViewModel().playMusic(context, track);
        }
        getViewModel().startVibration(context, true);
    }

    /**
     * Switches helper text and button icon between the playing and stopped states; it needs a live
     * binding and only returns early when detached.
     */
    public final void updatePlayState(boolean isPlaying) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (isPlaying) {
            binding.tvStatusHelper.setText(context.getString(R.string.to_stop_vibration));
            binding.btnVibration.setImageResource(R.drawable.btn_vibrate_pause);
            return;
        }
        binding.tvStatusHelper.setText(context.getString(R.string.to_start_vibration));
        binding.btnVibration.setImageResource(R.drawable.btn_vibrate_start);
    }

    /**
     * The first call needs the fragment attached because the providers call requireActivity.
     */
    public final VibrationViewModel getViewModel() {
        return (VibrationViewModel) this.viewModel.getValue();
    }

    /**
     * Only refills the timer; it does not start playback by itself.
     */
    @Override // rewards.RewardListener
    public void onRewardEarned() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Passes 60000 ms, one minute, to timerMillis, the same millisecond value that
        // checkSessionTime compares against zero.
        getViewModel().timerMillis.setValue(60000L);
        Toast.makeText(context, getString(R.string.session_added), Toast.LENGTH_SHORT).show();
    }

    /**
     * Closing the ad changes no state here; only onRewardEarned refills the timer.
     */
    @Override // rewards.AdCallback
    public void onAdClosed() {
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View viewInflate = inflater.inflate(R.layout.fragment_vibration, container, false);
        // id tracks the lookup in progress so the exception below names the first view that is
        // missing.
        int id = R.id.btn_vibration;
        ImageView btnVibration = (ImageView) FragmentHostRegistry.findChildViewById(id, viewInflate);
        if (btnVibration != null) {
            id = R.id.gl_center;
            if (((Guideline) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                id = R.id.gl_left;
                if (((Guideline) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                    id = R.id.gl_right;
                    if (((Guideline) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                        id = R.id.gl_top;
                        if (((Guideline) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                            id = R.id.iv_rabbit;
                            if (((ImageView) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                id = R.id.iv_snail;
                                if (((ImageView) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                    id = R.id.sb_intensity;
                                    SeekBar sbIntensity = (SeekBar) FragmentHostRegistry.findChildViewById(id, viewInflate);
                                    if (sbIntensity != null) {
                                        id = R.id.tv_press_button;
                                        if (((TextView) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                            id = R.id.tv_status_helper;
                                            TextView tvStatusHelper = (TextView) FragmentHostRegistry.findChildViewById(id, viewInflate);
                                            if (tvStatusHelper != null) {
                                                id = R.id.tv_timer;
                                                TextView tvTimer = (TextView) FragmentHostRegistry.findChildViewById(id, viewInflate);
                                                if (tvTimer != null) {
                                                    // Only the button, intensity bar, status helper and
                                                    // timer text are kept; the other lookups are
                                                    // presence checks.
                                                    ConstraintLayout constraintLayout = (ConstraintLayout) viewInflate;
                                                    this.binding = new FragmentVibrationBinding(constraintLayout, btnVibration, sbIntensity, tvStatusHelper, tvTimer);
                                                    return constraintLayout;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = viewInflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so the fragment drops the view tree once the view is gone.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Max 4 gives five steps, 0 to 4; setProgress(2) overrides the earlier increment and
        // starts at the middle.
        binding.sbIntensity.setMax(4);
        binding.sbIntensity.incrementProgressBy(1);
        binding.sbIntensity.setProgress(2);
        // Observing with the view lifecycle owner stops delivery at onDestroyView, before binding
        // is set to null.
        getViewModel().playbackState.observe(getViewLifecycleOwner(), new PlaybackStateObserver(this));
        getViewModel().timerMillis.observe(getViewLifecycleOwner(), new TimeLeftObserver(this));
        // The listener is attached after setProgress, so the initial value of 2 does not reach it.
        binding.sbIntensity.setOnSeekBarChangeListener(new VibrationIntensityListener(this));
    }
}
