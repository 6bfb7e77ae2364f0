/*
 * Handles a mode button click for one of two fragment types, chosen by type. A listener built with
 * a type that does not match its fragment fails with ClassCastException on the first click.
 */
package app.ui.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.dallario.ui.main.fragments.MainPatternFragment;
import org.dallario.ui.main.fragments.VibrationFragment;

public final class ModeClickListener implements View.OnClickListener {
   // Selects which fragment this listener acts on: 0 for the main pattern screen, otherwise vibration.
   public final int type;
   public final Fragment fragment;

   @Override
   public final void onClick(View view) {
      switch (this.type) {
         case 0:
            // The cast throws ClassCastException when type is 0 but the fragment is not a
            // MainPatternFragment.
            MainPatternFragment patternFragment = (MainPatternFragment) this.fragment;
            // Tab 2 is selected first and only then recorded in selectedTab.
            patternFragment.selectTab(2);
            patternFragment.selectedTab = 2;
            break;
         default:
            // Every type other than 0, negative values included, arrives here and requires a
            // VibrationFragment.
            VibrationFragment vibrationFragment = (VibrationFragment) this.fragment;
            vibrationFragment.checkSessionTime();
            break;
      }
   }

   public ModeClickListener(Fragment fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }
}
