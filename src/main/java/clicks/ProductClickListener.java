/*
 * Works as a one-argument Kotlin function for the paywall list: invoke starts an Apphud purchase
 * for the item's product and returns at once, and the purchase callback later acts on the
 * activity. A null error sets SmartManager.adsDisabled before leaving the paywall; any error shows
 * a toast.
 */
package clicks;

import android.widget.Toast;

import app.paywall2.PaywallProductModel;

import com.apphud.sdk.Apphud;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.dallario.R;
import org.dallario.apphud.ui.PaywallActivity;
import org.fentavik.SmartManager;

/**
 * Buys the clicked paywall product through Apphud. A paid answer turns the ads off and goes back
 * to the main screen; any other answer keeps the paywall open with a short error toast.
 */
public final class ProductClickListener extends Lambda<Unit> implements Function1<PaywallProductModel, Unit> {
    public final PaywallActivity activity;

    public ProductClickListener(PaywallActivity activity) {
        // super(1) gives the Kotlin Lambda its arity of one parameter.
        super(1);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(PaywallProductModel item) {
        Apphud.INSTANCE.purchase(activity, item.product, result -> {
            if (result.error == null) {
                SmartManager.adsDisabled = true;
                // The paywall's own way back: MainActivity on top, the paywall finished.
                activity.onBackPressed();
            } else {
                Toast.makeText(activity, activity.getString(R.string.subscription_error_try_again_later), Toast.LENGTH_SHORT).show();
            }
            return Unit.INSTANCE;
        });
        // Returns before the purchase ends; the result is handled only in the callback.
        return Unit.INSTANCE;
    }
}
