package app.ui.listeners;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.dallario.ui.main.MainActivity;
import org.dallario.ui.main.fragments.VibrationFragment;
import org.fentavik.ads.services.InterstitialServiceConnection;

import models.MusicTrack;
import models.PlaybackState;
import vibrate.VibrationViewModel;

/**
 * Toggles vibration. While the shared state reports playing, a click pauses and requests an
 * interstitial. Otherwise it starts vibration through the fragment.
 */
public final class VibrationStartClickListener implements View.OnClickListener {
   public final PlaybackState state;
   public final VibrationFragment fragment;

   @Override
   public final void onClick(View view) {
      if (this.state.isPlaying) {
         // Pause the vibration and show an interstitial ad.
         this.fragment.getViewModel().stopVibration(this.fragment.getContext());
         VibrationViewModel viewModel = this.fragment.getViewModel();
         // The track is written back with setValue so observers see isPlaying cleared. A null
         // track skips this step.
         MusicTrack track = viewModel.currentTrack.getValue();
         if (track != null) {
            track.isPlaying = false;
            viewModel.currentTrack.setValue(track);
         }
         // updateState runs whether or not a track was present.
         viewModel.updateState();
         FragmentActivity activity = this.fragment.getActivity();
         // Without an activity the pause still happens, but no ad is requested.
         if (activity != null) {
            MainActivity mainActivity = (MainActivity) activity;
            // The fragment is registered as interstitial listener before showInterstitial is
            // called.
            mainActivity.interstitialListener = this.fragment;
            InterstitialServiceConnection adService = mainActivity.adService;
            adService.showInterstitial(0, 0, "vibration", "VibrationPause_Interstitial");
         }
      } else {
         this.fragment.startVibration();
      }
   }

   public VibrationStartClickListener(PlaybackState state, VibrationFragment fragment) {
      super();
      this.state = state;
      this.fragment = fragment;
   }
}
