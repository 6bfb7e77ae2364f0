/*
 * Applies a seek bar's value as the intensity in VibrationFragment's view model and logs each
 * change to UserX and Analytics with the same event name and key.
 */
package app.ui.listeners;

import android.content.Context;
import android.util.Log;
import android.widget.SeekBar;

import org.dallario.ui.main.fragments.VibrationFragment;

import analytics.Analytics;
import pro.userx.UserX;

public final class VibrationIntensityListener implements SeekBar.OnSeekBarChangeListener {
   public final VibrationFragment fragment;

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Updates on every progress change, including changes made in code, because fromUser is
      // ignored.
      this.fragment.getViewModel().setIntensity(progress);
      Context context = this.fragment.getContext();
      // When the fragment is detached, getContext returns null, and logging is skipped while the
      // intensity change still applies.
      if (context != null) {
         String text = String.valueOf(progress);

         // UserX receives the value as text and Analytics as a boxed Integer; a UserX exception is
         // logged and does not stop the Analytics call.
         try {
            UserX.addEvent("ChangeVibrationIntensity", "intensity", text);
         } catch (Exception ex) {
            Log.d("dallaRio-App", "Error logging event: " + ex.getMessage());
         }

         Analytics.logEvent(context, "ChangeVibrationIntensity", "intensity", Integer.valueOf(progress));
      }
   }

   /**
    * Only progress changes matter, so the touch-tracking callbacks are left empty.
    */
   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
   }

   public VibrationIntensityListener(VibrationFragment fragment) {
      this.fragment = fragment;
   }
}
