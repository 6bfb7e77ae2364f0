package app.ui.listeners;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.dallario.ui.main.MainActivity;
import org.dallario.ui.main.fragments.VibrationFragment;

import model.MusicTrack;
import model.PlaybackState;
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
      if (this.state.playing) {
         // Pause the vibration and show an interstitial ad.
         this.fragment.getViewModel().stopVibration(this.fragment.getContext());
         VibrationViewModel viewModel = this.fragment.getViewModel();
         // The track is written back with setValue so observers see playing cleared. A null
         // track skips this step.
         MusicTrack track = viewModel.currentMusic.getValue();
         if (track != null) {
            track.playing = false;
            viewModel.currentMusic.setValue(track);
         }
         // releasePlayer runs whether or not a track was present.
         viewModel.releasePlayer();
         FragmentActivity activity = this.fragment.getActivity();
         // Without an activity the pause still happens, but no ad is requested.
         if (activity != null) {
            MainActivity mainActivity = (MainActivity) activity;
            // The fragment is registered as interstitial listener before show is called.
            mainActivity.interstitialListener = this.fragment;
            mainActivity.adService.show(0, 0, "vibration", "VibrationPause_Interstitial");
         }
      } else {
         this.fragment.checkSessionTime();
      }
   }

   public VibrationStartClickListener(PlaybackState state, VibrationFragment fragment) {
      super();
      this.state = state;
      this.fragment = fragment;
   }
}
