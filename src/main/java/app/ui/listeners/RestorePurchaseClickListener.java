/*
 * Starts an Apphud restore on click and acts in its callback: a null error sets
 * SmartManager.adsDisabled and shows the restored message, any error shows the nothing-to-restore
 * message.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.apphud.sdk.Apphud;

import kotlin.Unit;

import org.dallario.R;
import org.fentavik.SmartManager;

/**
 * Restores the purchases from settings through Apphud. A paid answer turns the ads off; the toast
 * says whether anything was restored.
 */
public final class RestorePurchaseClickListener implements View.OnClickListener {
   @Override
   public final void onClick(View view) {
      // The context is taken before the call, so the later toast uses the clicked view's context.
      Context context = view.getContext();
      Apphud.INSTANCE.restorePurchases(result -> {
         // Any answer without an error counts as restored.
         boolean restored = result.error == null;
         if (restored) {
            SmartManager.adsDisabled = true;
         }
         Toast.makeText(context, restored ? R.string.purchases_restored : R.string.nothing_to_restore, Toast.LENGTH_SHORT).show();
         return Unit.INSTANCE;
      });
   }
}
