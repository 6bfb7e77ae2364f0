/*
 * Builds a subscription screen from the products of the first usable Apphud paywall and lists them
 * in a RecyclerView. onCreate does all the work in one pass. It blocks screen capture, inflates
 * and checks the layout, and scans Apphud.INSTANCE.paywalls() for a paywall whose JSON has both a
 * type key and a products key. It then maps each product to a PaywallProductModel with a localized
 * label and hands the list to the adapter. An empty list only shows a toast, and the screen stays
 * open. Back leaves for MainActivity rather than the previous screen.
 */
package org.dallario.apphud.ui;

import ads.FragmentHostRegistry;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import clicks.ProductClickListener;

import com.apphud.sdk.Apphud;
import com.apphud.sdk.domain.ApphudPaywall;
import com.apphud.sdk.domain.ApphudProduct;

import config.AppPreferences;

import databinding.ActivityPaywallBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.paywall2.PaywallProductModel;

import org.dallario.R;
import org.dallario.ui.main.MainActivity;

import app.paywall.ProductAdapter;

import kotlin.text.StringsKt;

public final class PaywallActivity extends AppCompatActivity {

    /**
     * Set in onCreate once all required views are found; it holds only part of the verified views,
     * including rvPaywall, which this class reads.
     */
    public ActivityPaywallBinding binding;
    /**
     * Created in onCreate with a click listener bound to this activity; its items list is replaced
     * as a whole further down.
     */
    public ProductAdapter paywallAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays; it is set
        // before any content is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // No parent is given because setContentView attaches the root afterwards.
        View root = getLayoutInflater().inflate(R.layout.activity_paywall, null, false);
        // id tracks the view being looked up, so the exception at the end names the first missing
        // one. The guidelines, the logo, the progress bar and two texts are checked for presence
        // only.
        int id = R.id.bg_bottom;
        View bgBottom = FragmentHostRegistry.findChildViewById(R.id.bg_bottom, root);
        if (bgBottom != null) {
            id = R.id.gl_loading;
            if ((Guideline) FragmentHostRegistry.findChildViewById(R.id.gl_loading, root) != null) {
                id = R.id.gl_middle;
                if ((Guideline) FragmentHostRegistry.findChildViewById(R.id.gl_middle, root) != null) {
                    id = R.id.iv_paywall_logo;
                    if ((ImageView) FragmentHostRegistry.findChildViewById(R.id.iv_paywall_logo, root) != null) {
                        id = R.id.iv_paywall_logo_background;
                        View ivPaywallLogoBackground = FragmentHostRegistry.findChildViewById(R.id.iv_paywall_logo_background, root);
                        if (ivPaywallLogoBackground != null) {
                            id = R.id.main_subscription_layout;
                            ConstraintLayout mainSubscriptionLayout = (ConstraintLayout) FragmentHostRegistry.findChildViewById(R.id.main_subscription_layout, root);
                            if (mainSubscriptionLayout != null) {
                                id = R.id.progress_bar;
                                if ((ProgressBar) FragmentHostRegistry.findChildViewById(R.id.progress_bar, root) != null) {
                                    id = R.id.progress_layout;
                                    ConstraintLayout progressLayout = (ConstraintLayout) FragmentHostRegistry.findChildViewById(R.id.progress_layout, root);
                                    if (progressLayout != null) {
                                        id = R.id.rv_paywall;
                                        RecyclerView rvPaywall = (RecyclerView) FragmentHostRegistry.findChildViewById(R.id.rv_paywall, root);
                                        if (rvPaywall != null) {
                                            id = R.id.tv_privacy_policy;
                                            TextView tvPrivacyPolicy = (TextView) FragmentHostRegistry.findChildViewById(R.id.tv_privacy_policy, root);
                                            if (tvPrivacyPolicy != null) {
                                                id = R.id.tv_subs_description;
                                                if ((TextView) FragmentHostRegistry.findChildViewById(R.id.tv_subs_description, root) != null) {
                                                    id = R.id.tv_tired_ads;
                                                    if ((TextView) FragmentHostRegistry.findChildViewById(R.id.tv_tired_ads, root) != null) {
                                                        ConstraintLayout rootLayout = (ConstraintLayout) root;
                                                        // setContentView runs right after the binding is
                                                        // built, so the screen appears even if the paywall
                                                        // scan yields nothing.
                                                        binding = new ActivityPaywallBinding(rootLayout, bgBottom, ivPaywallLogoBackground, mainSubscriptionLayout, progressLayout, rvPaywall, tvPrivacyPolicy);
                                                        setContentView(rootLayout);

                                                        // The SDK's paywalls are read once, here; this class
                                                        // does not refresh them later.
                                                        Iterable<ApphudPaywall> paywalls = Apphud.INSTANCE.paywalls();

                                                        List<ApphudProduct> products = new ArrayList<>();

                                                        Log.d("dallaRio-Apphud", "ALL Paywall: " + paywalls);

                                                        // Becomes true once the first usable paywall with a
                                                        // non-null product list has been copied, which stops
                                                        // later paywalls from adding products.
                                                        boolean productsFound = false;
                                                        for (Iterator<?> it = paywalls.iterator(); it.hasNext(); ) {
                                                            Object element = it.next();
                                                            ApphudPaywall paywall = (ApphudPaywall) element;

                                                            Map<String, Object> json = paywall.getJson();

                                                            boolean isValid = true;

                                                            // A paywall is usable only if its JSON map is
                                                            // non-null, non-empty and has both the "type" and
                                                            // "products" keys; the values under those keys are
                                                            // not inspected.
                                                            if (json == null || json.isEmpty()) {
                                                                isValid = false;
                                                            } else if (json.containsKey("type") & json.containsKey("products")) {
                                                                isValid = true;
                                                            } else {
                                                                isValid = false;
                                                            }

                                                            // Example: take paywalls A (null JSON), B (usable,
                                                            // null products), C (usable, 2 products) and D
                                                            // (usable, 3 products). Products ends up with C's 2
                                                            // entries; the loop still visits D but skips it.
                                                            if (isValid && !productsFound) {
                                                                Iterable<?> paywallProducts = (Iterable<?>) paywall.getProducts();

                                                                // A usable paywall with null products leaves
                                                                // productsFound false, so the next usable paywall is
                                                                // still tried.
                                                                if (paywallProducts != null) {
                                                                    for (Object item : paywallProducts) {
                                                                        products.add((ApphudProduct) item);
                                                                    }
                                                                    productsFound = true;
                                                                }
                                                            }
                                                        }

                                                        Log.d("dallaRio-Apphud", "Paywall: " + products);

                                                        // The adapter is attached to the list before it has
                                                        // items and is filled below.
                                                        paywallAdapter = new ProductAdapter(new ProductClickListener(this));

                                                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                                                        binding.rvPaywall.setLayoutManager(layoutManager);
                                                        binding.rvPaywall.setAdapter(paywallAdapter);

                                                        List<PaywallProductModel> productList = new ArrayList<>();

                                                        for (ApphudProduct product : products) {
                                                            String fullName = product.getName();
                                                            // A null name becomes empty, so the contains checks
                                                            // below have a string to search and give an empty
                                                            // label.
                                                            if (fullName == null) {
                                                                fullName = "";
                                                            }

                                                            String displayName = "";

                                                            // Matching is case-insensitive and Annual is tested
                                                            // before Month. "Pro Annual" and "Annual Monthly"
                                                            // get the annual label, "Pro monthly" gets the
                                                            // monthly one, and any other name gets an empty
                                                            // label. The ApphudProduct itself goes into the
                                                            // model unchanged, in paywall order.
                                                            if (StringsKt.contains(fullName, "Annual", true)) {
                                                                displayName = getApplicationContext().getString(R.string.annual_subscription);
                                                            } else if (StringsKt.contains(fullName, "Month", true)) {
                                                                displayName = getApplicationContext().getString(R.string.monthly_subscription);
                                                            }

                                                            PaywallProductModel productItem = new PaywallProductModel(displayName, product);

                                                            productList.add(productItem);
                                                        }

                                                        // The whole list is swapped in and the adapter is
                                                        // told everything changed.
                                                        paywallAdapter.items = productList;
                                                        paywallAdapter.notifyDataSetChanged();

                                                        // When no usable paywall had products, the user sees
                                                        // this toast over an empty list.
                                                        if (productList.isEmpty()) {
                                                            Toast.makeText(this, getString(R.string.subscription_error_try_again_later), Toast.LENGTH_SHORT).show();
                                                        }

                                                        // The lateinit preferences property must have been set by the Application.
                                                        if (AppPreferences.preferences == null) {
                                                            // Only presence is checked. When preferences are
                                                            // unset, onCreate ends with Kotlin's
                                                            // uninitialized-property exception after the content
                                                            // has already been set.
                                                            Intrinsics.throwUninitializedPropertyAccessException("preferences");
                                                            throw null;
                                                        }
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup above returned null; binding is not set in that case.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity in the task, closing the
        // activities above it and reusing that instance. If there is none, a new one starts, and
        // finish removes this screen in either case.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
