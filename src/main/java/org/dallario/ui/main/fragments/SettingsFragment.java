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
 * access in between goes through a non-null check that throws NullPointerException if the binding
 * is null.
 */
public final class SettingsFragment extends Fragment {


    public FragmentSettingsBinding binding;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View viewInflate = inflater.inflate(R.layout.fragment_settings, container, false);
        // id always holds the view currently being checked, so when a lookup returns null the
        // chain falls through with the id of the first missing view, and the error names it.
        int id = R.id.btn_contact_us;
        ConstraintLayout btnContactUs = (ConstraintLayout) FragmentHostRegistry.findChildViewById(id, viewInflate);
        if (btnContactUs != null) {
            id = R.id.btn_get_pro;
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
                                                                                                // The root itself must be a ConstraintLayout, or
                                                                                                // this cast throws ClassCastException.
                                                                                                ConstraintLayout rootLayout = (ConstraintLayout) viewInflate;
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
        // Reached only when a required view is missing; getResourceName turns the id into a
        // readable name for the message.
        String resourceName = viewInflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding lets the destroyed view hierarchy be collected while the fragment
        // instance lives on, for example on the back stack. The next onCreateView builds a fresh
        // binding.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The purchase UI follows SmartManager.purchasesEnabled as read here. GONE also removes the
        // views from layout. A later change of the flag takes effect only when the view is
        // recreated.
        if (SmartManager.purchasesEnabled) {
            FragmentSettingsBinding em = this.binding;
            Intrinsics.checkNotNull(em);
            em.cvPremiumBackground.setVisibility(View.VISIBLE);
            FragmentSettingsBinding em2 = this.binding;
            Intrinsics.checkNotNull(em2);
            em2.btnRestorePurchase.setVisibility(View.VISIBLE);
        } else {
            FragmentSettingsBinding em3 = this.binding;
            Intrinsics.checkNotNull(em3);
            em3.cvPremiumBackground.setVisibility(View.GONE);
            FragmentSettingsBinding em4 = this.binding;
            Intrinsics.checkNotNull(em4);
            em4.btnRestorePurchase.setVisibility(View.GONE);
        }
        FragmentSettingsBinding em5 = this.binding;
        Intrinsics.checkNotNull(em5);
        // Listeners get the fragment itself. They are set on every new view because each view has
        // its own binding.
        em5.btnContactUs.setOnClickListener(new ReviewClickListener(1, this));
        FragmentSettingsBinding em6 = this.binding;
        Intrinsics.checkNotNull(em6);
        em6.btnReviewApp.setOnClickListener(new SettingsRateClickListener(this));
        FragmentSettingsBinding em7 = this.binding;
        Intrinsics.checkNotNull(em7);
        em7.btnTermOfUse.setOnClickListener(new TermsOfUseClickListener(this));
        FragmentSettingsBinding em8 = this.binding;
        Intrinsics.checkNotNull(em8);
        em8.btnPrivacyPolicy.setOnClickListener(new LinkClickListener(1, this));
        FragmentSettingsBinding em9 = this.binding;
        Intrinsics.checkNotNull(em9);
        em9.btnRestorePurchase.setOnClickListener(new RestorePurchaseClickListener());
        // Get Pro opens the paywall.
        view.findViewById(R.id.btn_get_pro).setOnClickListener(v -> new PaywallOpenCallback(v.getContext()).invoke());
    }
}
