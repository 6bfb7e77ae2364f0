package com.apphud.sdk;

import com.apphud.sdk.domain.ApphudProduct;

/** Stand-in (see Apphud): the answer to a purchase or a restore; error is set when nothing was paid. */
public final class ApphudPurchaseResult {
    public final ApphudProduct product;
    public final String error;

    public ApphudPurchaseResult(ApphudProduct product, String error) {
        this.product = product;
        this.error = error;
    }
}
