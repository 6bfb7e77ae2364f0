/*
 * Applies a seek bar's value as the vibration intensity of a VibrationPatternsFragment and reports
 * each change to UserX and Analytics under the event ChangeVibrationIntensity.
 */
package app.ui.listeners;

import android.content.Context;
import android.util.Log;
import android.widget.SeekBar;

import org.dallario.ui.main.fragments.VibrationPatternsFragment;

import analytics.Analytics;
import pro.userx.UserX;

public final class PatternIntensityListener implements SeekBar.OnSeekBarChangeListener {
   public final VibrationPatternsFragment fragment;

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Runs on every change, whether it comes from the user or from code, because fromUser is
      // never checked.
      this.fragment.getViewModel().setIntensity(progress);
      Context context = this.fragment.getContext();
      // A detached fragment has no context: the view model is still updated, but nothing is
      // logged.
      if (context != null) {
         String text = String.valueOf(progress);

         // A UserX failure is only logged at debug level and does not stop the Analytics call;
         // exceptions from Analytics are not caught.
         try {
            UserX.addEvent("ChangeVibrationIntensity", "intensity", text);
         } catch (Exception ex) {
            Log.d("dallaRio-App", "Error logging event: " + ex.getMessage());
         }

         Analytics.logEvent(context, "ChangeVibrationIntensity", "intensity", Integer.valueOf(progress));
      }
   }

   /**
    * Touch start and stop need no handling; only progress changes are acted on.
    */
   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
   }

   public PatternIntensityListener(VibrationPatternsFragment fragment) {
      this.fragment = fragment;
   }
}
