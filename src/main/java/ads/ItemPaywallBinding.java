/*
 * Holds the views of one paywall product row, typed only as View, so callers cast each one to the
 * widget type they need.
 */
package ads;

import android.view.View;

/** Views of one item_paywall row; its users cast them. */
public final class ItemPaywallBinding {
    public final View root;
    public final View productLayout;
    public final View tvProduct;
    public final View tvProductPrice;
    public final View tvProductTrial;

    /**
     * Stores the given references as they are; no lookup or null check happens here.
     */
    public ItemPaywallBinding(View root, View productLayout, View tvProduct, View tvProductPrice, View tvProductTrial) {
        this.root = root;
        this.productLayout = productLayout;
        this.tvProduct = tvProduct;
        this.tvProductPrice = tvProductPrice;
        this.tvProductTrial = tvProductTrial;
    }
}
