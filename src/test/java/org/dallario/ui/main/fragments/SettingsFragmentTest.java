/*
 * Opens MainActivity, moves its pager to item 2 and takes the SettingsFragment tagged f2, then
 * presses each settings row and checks the intent or toast it produces through Robolectric's
 * shadows. The rate() helper drives the rating AlertDialog: it opens it from the review row, sets
 * the RatingBar, presses one button and idles the main looper. The tests then read the apprate
 * SharedPreferences and the Firebase event list to check the prompt's rules.
 */
package org.dallario.ui.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.dallario.R;
import org.dallario.apphud.ui.PaywallActivity;
import org.dallario.ui.main.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Each settings row does its work, and the rating prompt's rules. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    MainActivity activity;
    SettingsFragment settings;

    @Before
    public void openSettings() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        idle();
        settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("f2");
    }

    static void idle() {
        // Runs every task queued on the paused main looper, so dialog callbacks and posted work
        // finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent started() {
        // getNextStartedActivity removes the intent it returns, so consecutive calls read the
        // rows' intents in click order, and it returns null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the rating prompt from its row, rates it and presses one of its buttons. */
    AlertDialog rate(float stars, int button) {
        settings.binding.btnReviewApp.performClick();
        // The latest dialog is the prompt this click opened. The rating is set before the button
        // press because the outcome depends on it: 5 stars lead to the store, 3 stars to mail.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    @Test
    public void eachRowDoesItsWork() {
        // Five stars with the positive button open the store's market URI for the app's own
        // package.
        rate(5, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=org.dallario", started().getDataString());

        settings.binding.btnContactUs.performClick();
        // Contact us starts a chooser, and the mail it wraps is read from EXTRA_INTENT; the
        // subject names the app and its package.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Massager feedback (org.dallario)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        settings.binding.btnPrivacyPolicy.performClick();
        assertEquals("https://example.com/privacy", started().getDataString());
        settings.binding.btnTermOfUse.performClick();
        assertEquals("https://example.com/terms", started().getDataString());

        settings.binding.btnRestorePurchase.performClick();
        // With nothing bought, Restore purchase only shows a toast and starts no activity.
        assertEquals("Nothing to restore", ShadowToast.getTextOfLatestToast());

        // The Get pro button is found by id in the fragment's view, and pressing it must start
        // PaywallActivity.
        settings.getView().findViewById(R.id.btn_get_pro).performClick();
        assertEquals(PaywallActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void belowFourStarsMailsFeedbackAndLaterOnlyResetsTheCount() {
        // The prompt keeps its counters in the apprate preferences file. The defaults used when
        // reading (-1, and 0 where 1 is expected) cannot pass, so a key that was never written
        // fails the check.
        SharedPreferences prefs = activity.getSharedPreferences("apprate", 0);
        rate(3, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, prefs.getInt("numOfAccess", -1));
        assertFalse(prefs.getBoolean("disabled", false));

        // Below four stars the positive button mails feedback instead of opening the store. It
        // also disables the prompt, sets numOfAccess to 1 and logs rated_bad as the latest
        // analytics event.
        rate(3, DialogInterface.BUTTON_POSITIVE);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(prefs.getBoolean("disabled", false));
        assertEquals(1, prefs.getInt("numOfAccess", 0));
        List<String> events = FirebaseAnalytics.getInstance(activity).eventNames;
        assertEquals("rated_bad", events.get(events.size() - 1));
    }

    @Test
    public void withoutAStoreAppTheRatingOpensTheStoresWebPage() {
        String web = "https://play.google.com/store/apps/details?id=org.dallario";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The browser is registered only for the web URI, and checkActivities(true) makes starting
        // an unresolvable intent fail. The market URI therefore cannot open, and the positive
        // button falls back to the store's web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        rate(4, DialogInterface.BUTTON_POSITIVE);
        assertEquals(web, started().getDataString());
    }
}
