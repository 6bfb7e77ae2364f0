/*
 * Opens the app-rating dialog from settings and counts each opening in the rater's preferences.
 * The rater is built from the support email resource, given a threshold of 4 and a
 * RateEventCallback, and then its dialog is prepared and shown.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import org.dallario.R;
import org.dallario.ui.main.fragments.SettingsFragment;

import app.prompts.AppRater;
import app.callbacks.RateEventCallback;

public final class SettingsRateClickListener implements View.OnClickListener {
   public final SettingsFragment fragment;

   @Override
   public final void onClick(View view) {
      Context context = this.fragment.getContext();
      // Without a context the fragment is detached, so the click does nothing.
      if (context != null) {
         Log.d("dallaRioAppRate", "Show");
         AppRater rater = new AppRater(context, context.getString(R.string.rate_support_email));
         rater.ratingThreshold = 4;
         rater.handler = new RateEventCallback(context);
         rater.showDialog();
         // Count how often the rate prompt was opened.
         SharedPreferences.Editor editor = rater.preferences.edit();
         // Example: with no stored value the default 0 becomes 1, and a stored 5 becomes 6.
         int accessCount = rater.preferences.getInt("numOfAccess", 0) + 1;
         editor.putInt("numOfAccess", accessCount);
         // apply updates the in-memory preferences immediately and writes them to disk in the
         // background.
         editor.apply();
         if (accessCount >= 0) {
            rater.preferences.getBoolean("disabled", false);
            rater.showDialog();
            rater.dialog.show();
         }
      }
   }

   public SettingsRateClickListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }
}
