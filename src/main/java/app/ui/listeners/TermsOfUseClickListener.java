/*
 * Opens the terms-of-use address, read from a string resource, in whatever app handles ACTION_VIEW
 * for it.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.dallario.R;
import org.dallario.ui.main.fragments.SettingsFragment;

public final class TermsOfUseClickListener implements View.OnClickListener {
   public final SettingsFragment fragment;

   @Override
   public final void onClick(View v) {
      String url = this.fragment.getString(R.string.terms_of_use_url);
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      // startActivity throws ActivityNotFoundException when no installed app can view the URI.
      this.fragment.startActivity(intent);
   }

   public TermsOfUseClickListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }
}
