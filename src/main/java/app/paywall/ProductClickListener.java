/*
 * Forwards a tap on a product row to the adapter's onItemClick callback, passing the model
 * captured when the row was bound.
 */
package app.paywall;

import android.view.View;

import app.paywall2.PaywallProductModel;

import kotlin.jvm.internal.Intrinsics;

public final class ProductClickListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final PaywallProductModel item;

    public ProductClickListener(ProductAdapter productAdapter, PaywallProductModel paywallProductModel) {
        this.adapter = productAdapter;
        this.item = paywallProductModel;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(this.adapter, "this$0");
        Intrinsics.checkNotNullParameter(this.item, "$item");
        // The item is fixed at construction, so rebinding a row must create a new listener.
        this.adapter.onItemClick.invoke(this.item);
    }
}
