/*
 * Opens PaywallActivity in Robolectric and lays its RecyclerView out by hand, then reads row texts
 * and clicks rows. The paid flag of Apphud.INSTANCE decides whether a purchase succeeds; on
 * success the test checks that ads are turned off and MainActivity is started. Two tests rebuild
 * the live list from Apphud.INSTANCE.paywalls() to select which paywall is listed and how trial
 * periods are worded. The @After method resets the static flags changed here.
 */
package org.dallario.apphud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apphud.sdk.Apphud;
import com.apphud.sdk.domain.ApphudPaywall;

import org.dallario.R;
import org.dallario.ui.main.MainActivity;
import org.fentavik.SmartManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The paywall lists the products of the first usable paywall; buying goes through Apphud. */
@RunWith(RobolectricTestRunner.class)
public class PaywallActivityTest {
    /**
     * Set by open so that tests can check toasts, finishing and started intents on the activity.
     */
    PaywallActivity activity;

    @After
    public void unpaid() {
        Apphud.INSTANCE.setPaid(false);
        SmartManager.adsDisabled = false;
    }

    RecyclerView open() {
        activity = Robolectric.buildActivity(PaywallActivity.class).setup().get();
        RecyclerView list = activity.binding.rvPaywall;
        // Measures and lays out the list at exactly 1080 x 1920, so RecyclerView binds its rows.
        // Without this, getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static String text(RecyclerView list, int row, int id) {
        // The row index is a child index, so it is valid only for rows laid out within the 1920 px
        // height.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * A paywall as the settings file writes one: its custom JSON, then one product a trial period,
     * with the store's details of its SKU ("" for a product the store gave none for).
     */
    static ApphudPaywall paywall(String json, String... trials) throws Exception {
        StringBuilder products = new StringBuilder();
        for (String trial : trials) {
            // An empty trial gives a product without skuDetails. Every product shares productId
            // 'p' and price '$1', so only the trial tells the rows apart.
            String details = trial.isEmpty() ? "" : ",skuDetails:{productId:'p',type:'subs',price:'$1',freeTrialPeriod:'" + trial + "'}";
            // Adds a comma only before the second and later products.
            products.append(products.length() == 0 ? "" : ",").append("{productId:'p',name:'Monthly'").append(details).append("}");
        }
        // A non-empty json must end with a comma because products follows directly:
        // "json:{type:'subs'}," gives "{json:{type:'subs'},products:[...]}". JSONObject accepts
        // the unquoted keys and single quotes.
        return new ApphudPaywall(new JSONObject("{" + json + "products:[" + products + "]}"));
    }

    @Test
    public void listsTheProductsAndAPurchaseAnswersUnpaid() {
        // No paywalls are set up here, so the two rows come from what Apphud.INSTANCE holds by
        // default.
        RecyclerView list = open();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Annual subscription", text(list, 0, R.id.tv_product));
        assertEquals("$29.99", text(list, 0, R.id.tv_product_price));
        assertEquals("7 days free trial", text(list, 0, R.id.tv_product_trial));
        assertEquals("Monthly subscription", text(list, 1, R.id.tv_product));
        assertEquals("3 days free trial", text(list, 1, R.id.tv_product_trial));

        // With paid false, the purchase shows the try-again toast, leaves the activity open and
        // starts nothing.
        list.getChildAt(1).performClick();
        assertEquals(activity.getString(R.string.subscription_error_try_again_later), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPaidPurchaseTurnsTheAdsOffAndGoesBackToTheMainScreen() {
        Apphud.INSTANCE.setPaid(true);
        open().getChildAt(0).performClick();
        assertTrue(SmartManager.adsDisabled);
        assertTrue(activity.isFinishing());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void onlyTheFirstPaywallWithTypeAndProductsKeysIsListed() throws Exception {
        // The returned list is live, so clearing and adding to it changes what the activity reads
        // in open.
        List<ApphudPaywall> paywalls = Apphud.INSTANCE.paywalls();
        paywalls.clear();
        // The first paywall has no custom json and the second lacks type, so the third, with P3D
        // and P4D, is listed and the fourth is never reached.
        paywalls.add(paywall("", "P1D"));
        paywalls.add(paywall("json:{products:'a'},", "P2D"));
        paywalls.add(paywall("json:{type:'subs',products:'b'},", "P3D", "P4D"));
        paywalls.add(paywall("json:{type:'subs',products:'c'},", "P5D"));
        RecyclerView list = open();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("3 days free trial", text(list, 0, R.id.tv_product_trial));
        assertEquals("4 days free trial", text(list, 1, R.id.tv_product_trial));

        // Removes index 3 before index 2 so the second removal is not shifted. The two paywalls
        // left both fail the check, giving an empty list and the error toast.
        paywalls.remove(3);
        paywalls.remove(2);
        assertEquals(0, open().getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.subscription_error_try_again_later), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trialsOtherThanDaysOrWeeksShowTheGenericText() throws Exception {
        List<ApphudPaywall> paywalls = Apphud.INSTANCE.paywalls();
        paywalls.clear();
        // P2W becomes 2 x 7 = 14 days. P1M is in months, "P1," has no unit and "" has no
        // skuDetails, so all three fall back to "Free trial".
        paywalls.add(paywall("json:{type:'subs',products:'b'},", "P2W", "P1M", "P1,", ""));
        RecyclerView list = open();
        assertEquals("14 days free trial", text(list, 0, R.id.tv_product_trial));
        for (int row = 1; row < 4; row++) {
            assertEquals("Free trial", text(list, row, R.id.tv_product_trial));
        }
    }
}
