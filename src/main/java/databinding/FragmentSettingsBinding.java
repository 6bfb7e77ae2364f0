/*
 * Holds the settings screen's root, its five button rows and the premium card as final references.
 */
package databinding;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of fragment_settings that get listeners or follow the purchase flag. */
public final class FragmentSettingsBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout btnContactUs;
    public final ConstraintLayout btnPrivacyPolicy;
    public final ConstraintLayout btnRestorePurchase;
    public final ConstraintLayout btnReviewApp;
    public final ConstraintLayout btnTermOfUse;
    public final CardView cvPremiumBackground;

    /**
     * Five of the arguments after root are ConstraintLayouts, so only position keeps them apart:
     * contact, privacy, restore, review, terms.
     */
    public FragmentSettingsBinding(ConstraintLayout root, ConstraintLayout btnContactUs, ConstraintLayout btnPrivacyPolicy, ConstraintLayout btnRestorePurchase, ConstraintLayout btnReviewApp, ConstraintLayout btnTermOfUse, CardView cvPremiumBackground) {
        this.root = root;
        this.btnContactUs = btnContactUs;
        this.btnPrivacyPolicy = btnPrivacyPolicy;
        this.btnRestorePurchase = btnRestorePurchase;
        this.btnReviewApp = btnReviewApp;
        this.btnTermOfUse = btnTermOfUse;
        this.cvPremiumBackground = cvPremiumBackground;
    }
}
