/*
 * Mutable pairing of a product name with a store product, compared, hashed and printed by both
 * fields.
 */
package app.paywall2;

import com.apphud.sdk.domain.ApphudProduct;

import kotlin.jvm.internal.Intrinsics;

public final class PaywallProductModel {

    public String productName;
    public ApphudProduct product;

    public PaywallProductModel(String productName, ApphudProduct product) {
        this.productName = productName;
        this.product = product;
    }

    @Override
    public final String toString() {
        return "PaywallProductModel(productName=" + this.productName + ", product=" + this.product + ')';
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PaywallProductModel)) return false;
        PaywallProductModel that = (PaywallProductModel) other;
        // areEqual is null-safe, so two models with null names still compare equal.
        if (!Intrinsics.areEqual(this.productName, that.productName)) return false;
        if (!Intrinsics.areEqual(this.product, that.product)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines as 31 times the name's hash plus the product's hash, so models that equals
        // treats as equal get equal hashes.
        int result = this.productName.hashCode();
        return result * 31 + this.product.hashCode();
    }
}
