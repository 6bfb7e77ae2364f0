package com.apphud.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.apphud.sdk.domain.ApphudPaywall;
import com.apphud.sdk.domain.ApphudProduct;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;

/**
 * Stand-in for the Apphud subscription SDK, a billing service that is not rebuilt here. Its
 * paywalls come from the settings file apphud_paywalls.json in the app's assets. A purchase or a
 * restore answers unpaid; only a test's own call to setPaid changes that.
 */
public final class Apphud {
    public static final Apphud INSTANCE = new Apphud();

    private final List<ApphudPaywall> paywalls = new ArrayList<>();
    private boolean paid;

    /** Reads the paywalls of the settings file; a missing or broken file leaves none. */
    public void start(Context context) {
        paywalls.clear();
        try (InputStream in = context.getAssets().open("apphud_paywalls.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) paywalls.add(new ApphudPaywall(array.getJSONObject(i)));
        } catch (Exception e) {
            Log.w("Apphud", "No paywalls: " + e);
        }
    }

    public List<ApphudPaywall> paywalls() {
        return paywalls;
    }

    public void purchase(Activity activity, ApphudProduct product, Function1<? super ApphudPurchaseResult, Unit> block) {
        // No store billing flow opens and the activity goes unused, unlike Apphud, which starts
        // Google Play billing; the block runs at once on the caller's thread.
        block.invoke(new ApphudPurchaseResult(product, paid ? null : "Purchase not completed"));
    }

    public void restorePurchases(Function1<? super ApphudPurchaseResult, Unit> callback) {
        callback.invoke(new ApphudPurchaseResult(null, paid ? null : "Nothing to restore"));
    }

    /** For tests only: whether the store has taken this user's payment. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
