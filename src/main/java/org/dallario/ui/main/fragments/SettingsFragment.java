/*
 * Builds the settings screen. onCreateView inflates the layout, checks that each expected child
 * view is present and keeps six of them plus the root in a FragmentSettingsBinding. onViewCreated
 * then shows or hides the premium card and the restore row, and sets a click listener on each of
 * the five rows. The Get Pro button is not kept in the binding, so it is found again from the view
 * and opens PaywallActivity through a new PaywallOpenCallback built from the clicked view's
 * context.
 */
package org.dallario.ui.main.fragments;

import ads.FragmentHostRegistry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import app.ui.listeners.RestorePurchaseClickListener;
import app.ui.listeners.SettingsRateClickListener;
import app.ui.listeners.TermsOfUseClickListener;

import app.prompts.ReviewClickListener;

import databinding.FragmentSettingsBinding;

import kotlin.jvm.internal.Intrinsics;

import links.LinkClickListener;

import org.dallario.R;
import org.fentavik.SmartManager;

/**
 * Settings screen. Its binding exists only between onCreateView and onDestroyView, and every
 * access throws NullPointerException if the binding is null.
 */
public final class SettingsFragment extends Fragment {


    /**
     * Holds the root ConstraintLayout plus the contact, privacy, restore, review and terms rows
     * and the premium card; the Get Pro button is checked for but not stored here.
     */
    public FragmentSettingsBinding binding;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater fails here with a Kotlin null-check exception before any inflation.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give it a parent twice.
        View viewInflate = inflater.inflate(R.layout.fragment_settings, container, false);
        // id always holds the last id tried, so when a lookup returns null the code after the
        // chain can name exactly that view.
        int id = R.id.btn_contact_us;
        ConstraintLayout btnContactUs = (ConstraintLayout) FragmentHostRegistry.findChildViewById(id, viewInflate);
        if (btnContactUs != null) {
            id = R.id.btn_get_pro;
            // Get Pro is only required to exist here; its result is discarded and onViewCreated
            // finds it again with findViewById.
            if (((Button) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                id = R.id.btn_privacy_policy;
                ConstraintLayout btnPrivacyPolicy = (ConstraintLayout) FragmentHostRegistry.findChildViewById(id, viewInflate);
                if (btnPrivacyPolicy != null) {
                    id = R.id.btn_restore_purchase;
                    ConstraintLayout btnRestorePurchase = (ConstraintLayout) FragmentHostRegistry.findChildViewById(id, viewInflate);
                    if (btnRestorePurchase != null) {
                        id = R.id.btn_review_app;
                        ConstraintLayout btnReviewApp = (ConstraintLayout) FragmentHostRegistry.findChildViewById(id, viewInflate);
                        if (btnReviewApp != null) {
                            id = R.id.btn_term_of_use;
                            ConstraintLayout btnTermOfUse = (ConstraintLayout) FragmentHostRegistry.findChildViewById(id, viewInflate);
                            if (btnTermOfUse != null) {
                                id = R.id.cv_premium_background;
                                CardView cvPremiumBackground = (CardView) FragmentHostRegistry.findChildViewById(id, viewInflate);
                                if (cvPremiumBackground != null) {
                                    id = R.id.gl_left;
                                    // From here on, guidelines, icons and texts are only checked
                                    // for presence and are not kept, so a layout missing any of
                                    // them still fails at inflation.
                                    if (((Guideline) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                        id = R.id.gl_right;
                                        if (((Guideline) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                            id = R.id.iv_contact_us;
                                            if (((ImageView) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                                id = R.id.iv_contact_us_arrow;
                                                if (((ImageView) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                                    id = R.id.iv_privacy_policy;
                                                    if (((ImageView) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                                        id = R.id.iv_privacy_policy_arrow;
                                                        if (((ImageView) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                                            id = R.id.iv_restore_purchase;
                                                            if (((ImageView) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                                                id = R.id.iv_restore_purchase_arrow;
                                                                if (((ImageView) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                                                    id = R.id.iv_review_app;
                                                                    if (((ImageView) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                                                        id = R.id.iv_review_app_arrow;
                                                                        if (((ImageView) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                                                            id = R.id.iv_term_of_use;
                                                                            if (((ImageView) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                                                                id = R.id.iv_term_of_use_arrow;
                                                                                if (((ImageView) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                                                                    id = R.id.tv_settings;
                                                                                    if (((TextView) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                                                                        id = R.id.tv_unlock_premium;
                                                                                        if (((TextView) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                                                                            id = R.id.tv_unlock_premium_desc;
                                                                                            if (((TextView) FragmentHostRegistry.findChildViewById(id, viewInflate)) != null) {
                                                                                                // The cast assumes the layout root is a
                                                                                                // ConstraintLayout; the child casts assume the
                                                                                                // declared types, and a mismatch throws
                                                                                                // ClassCastException rather than the missing-view
                                                                                                // message.
                                                                                                ConstraintLayout rootLayout = (ConstraintLayout) viewInflate;
                                                                                                // The binding is assigned only after all 21 lookups
                                                                                                // succeed, so a failed inflation leaves it
                                                                                                // unchanged.
                                                                                                this.binding = new FragmentSettingsBinding(rootLayout, btnContactUs, btnPrivacyPolicy, btnRestorePurchase, btnReviewApp, btnTermOfUse, cvPremiumBackground);
                                                                                                return rootLayout;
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
        // Reached only when a lookup returned null, for example a layout without tv_unlock_premium
        // gives a message ending in that resource's name.
        String resourceName = viewInflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // Clearing after super means the fragment, which can outlive its view on the back stack,
        // no longer keeps the destroyed view tree reachable.
        super.onDestroyView();
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // binding is dereferenced right away, so this relies on onCreateView having just set it.
        super.onViewCreated(view, savedInstanceState);
        // The purchase UI follows SmartManager.purchasesEnabled as read here. GONE also removes the
        // views from layout. A later change of the flag takes effect only when the view is
        // recreated.
        if (SmartManager.purchasesEnabled) {
            // VISIBLE restores both views in case an earlier view of this fragment was built while
            // the flag was off.
            binding.cvPremiumBackground.setVisibility(View.VISIBLE);
            binding.btnRestorePurchase.setVisibility(View.VISIBLE);
        } else {
            binding.cvPremiumBackground.setVisibility(View.GONE);
            binding.btnRestorePurchase.setVisibility(View.GONE);
        }
        // Contact us and privacy policy both get listeners built with 1 and this fragment; review
        // and terms get only the fragment.
        binding.btnContactUs.setOnClickListener(new ReviewClickListener(1, this));
        binding.btnReviewApp.setOnClickListener(new SettingsRateClickListener(this));
        binding.btnTermOfUse.setOnClickListener(new TermsOfUseClickListener(this));
        binding.btnPrivacyPolicy.setOnClickListener(new LinkClickListener(1, this));
        // The restore listener is built with no arguments.
        binding.btnRestorePurchase.setOnClickListener(new RestorePurchaseClickListener());
        // Get Pro opens the paywall.
        view.findViewById(R.id.btn_get_pro).setOnClickListener(v -> new PaywallOpenCallback(v.getContext()).invoke());
    }
}
