/*
 * A click listener that ignores every click, because onClick has an empty body.
 */
package app.ui.listeners;

import android.view.View;

public final class SettingsNoOpClickListener implements View.OnClickListener {
   @Override
   public final void onClick(View v) {
   }
}
