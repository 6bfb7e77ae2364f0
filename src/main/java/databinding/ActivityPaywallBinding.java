/*
 * Holds final references to the paywall screen's views, each set once by the constructor.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** Views of activity_paywall that the paywall screen keeps. */
public final class ActivityPaywallBinding {
    public final ConstraintLayout root;
    public final View bgBottom;
    public final View ivPaywallLogoBackground;
    public final ConstraintLayout mainSubscriptionLayout;
    public final ConstraintLayout progressLayout;
    public final RecyclerView rvPaywall;
    public final TextView tvPrivacyPolicy;

    /**
     * Arguments are positional and several share a type (three ConstraintLayouts, two Views), so
     * swapped arguments still compile; callers must keep this order.
     */
    public ActivityPaywallBinding(ConstraintLayout root, View bgBottom, View ivPaywallLogoBackground, ConstraintLayout mainSubscriptionLayout, ConstraintLayout progressLayout, RecyclerView rvPaywall, TextView tvPrivacyPolicy) {
        this.root = root;
        this.bgBottom = bgBottom;
        this.ivPaywallLogoBackground = ivPaywallLogoBackground;
        this.mainSubscriptionLayout = mainSubscriptionLayout;
        this.progressLayout = progressLayout;
        this.rvPaywall = rvPaywall;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
    }
}
