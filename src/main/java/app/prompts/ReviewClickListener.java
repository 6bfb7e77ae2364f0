/*
 * One click listener serving three screens, chosen by kind. Kind 0 dismisses a WatchAdDialog, and
 * kind 1 opens a feedback email chooser from a SettingsFragment. Any other value logs an
 * onboarding skip and shows an interstitial through an OnBoardingActivity. The target must have
 * the type its kind expects, or the cast throws ClassCastException.
 */
package app.prompts;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import analytics.Analytics;

import org.dallario.R;
import org.dallario.adapters.dialogs.WatchAdDialog;
import org.dallario.ui.main.fragments.SettingsFragment;
import org.dallario.ui.onboading.OnBoardingActivity;

import pro.userx.UserX;

public final class ReviewClickListener implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public ReviewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                WatchAdDialog watchAdDialog = (WatchAdDialog) target;
                watchAdDialog.dismiss();
                return;
            case 1:
                SettingsFragment settingsFragment = (SettingsFragment) target;
                Context context = settingsFragment.getContext();
                // A fragment not attached to a context returns null here, and then the click does
                // nothing.
                if (context != null) {
                    // Unlike AppRater, the recipient comes from a string resource rather than a
                    // constructor argument.
                    String supportEmail = context.getString(R.string.rate_support_email);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/email");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportEmail});
                    String subjectFormat = context.getResources().getString(R.string.rate_feedback_subject);
                    String subject = String.format(subjectFormat, context.getResources().getString(R.string.app_name));
                    // The subject is built the same way as AppRater's feedback mail: formatted
                    // subject plus the package name in parentheses.
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject + " (" + context.getPackageName() + ")");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.rate_feedback)));
                    return;
                }
                return;
            default:
                OnBoardingActivity onBoardingActivity = (OnBoardingActivity) target;
                Context applicationContext = onBoardingActivity.getApplicationContext();
                // A UserX failure is caught and only logged, so the Analytics event and the
                // interstitial still run.
                try {
                    UserX.addEvent("OnBoardingButton", "button", "skip");
                } catch (Exception e) {
                    Log.d("Sample-App", "Error logging event: " + e.getMessage());
                }
                Analytics.logEventWithParam(applicationContext, "OnBoardingButton", "button", "skip");
                onBoardingActivity.adService.show(0, 0, "on_boarding", "OnBoarding_Interstitial");
                return;
        }
    }
}
