/*
 * Shows a star-rating prompt and acts on the button pressed. A rating at or above the threshold
 * opens the app's store page; a lower rating opens an email chooser addressed to the given
 * address. Both outcomes set a "disabled" flag in the "apprate" preferences, and "later" resets an
 * access counter instead. showDialog must run before any click, because onClick and both listeners
 * read the ratingBar and dialog fields it sets. RatingBarListener and DialogShowListener keep the
 * positive button disabled until a non-zero rating is chosen.
 */
package app.prompts;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import analytics.Analytics;
import app.callbacks.RateEventCallback;

import org.dallario.R;

public final class AppRater implements DialogInterface.OnClickListener {

    public final Context context;

    public final SharedPreferences preferences;

    public String email;

    public RatingBar ratingBar;

    /**
     * Ratings are compared after truncation to int: 3 stars is below 4 and goes to email, while 4
     * or 5 goes to the store.
     */
    public int ratingThreshold = 4;

    public AlertDialog dialog;

    public View dialogView;

    public RateHandler handler;

    public AppRater(Context context, String email) {
        this.context = context;
        this.preferences = context.getSharedPreferences("apprate", Context.MODE_PRIVATE);
        this.email = email;
    }

    /**
     * Builds and stores the dialog but does not call show(), so the caller must show the stored
     * dialog.
     */
    public void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.dialog_app_rater,null);

        String title = context.getResources().getString(R.string.rate_title);
        String formatedTitle = String.format(title,context.getResources().getString(R.string.app_name));
        String content = context.getResources().getString(R.string.rate_message);

        TextView textView = dialogView.findViewById(R.id.text_content);
        textView.setText(content);

        ratingBar = dialogView.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBarListener(this));

        // The cast fails unless the bar's progress drawable is a LayerDrawable; layers 1 and 2 get
        // a transparent SRC_ATOP filter.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(1).setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(2).setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);

        builder.setTitle(formatedTitle);
        builder.setView(dialogView);
        builder.setPositiveButton(context.getResources().getString(R.string.rate_button),this);
        builder.setNegativeButton(context.getResources().getString(R.string.rate_later),this);

        dialog = builder.create();
        // The button is disabled from the show listener, so each showing starts with it off until
        // a rating enables it.
        dialog.setOnShowListener(new DialogShowListener(this));
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                // getRating() is truncated, so 3.5 stars counts as 3; a rating of 0 returns
                // without saving anything or hiding the dialog.
                int rateAmount =(int) ratingBar.getRating();
                if(rateAmount <=0)
                    return;
                boolean success = rateAmount >= ratingThreshold;
                if(rateAmount < ratingThreshold){
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/email");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    String subject = String.format(context.getResources().getString(R.string.rate_feedback_subject), context.getResources().getString(R.string.app_name));
                    // The package name is appended in parentheses, giving "<formatted subject>
                    // (<package>)".
                    subject+= " ("+context.getPackageName()+")";
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, ""); //NOI18N
                    context.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.rate_feedback)));
                }else {
                    String packageName = context.getPackageName();
                    // The market: URI is tried first; if no activity handles it, the https store
                    // page is opened instead, and that second start is not caught.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
                // This writes to the same "apprate" file as the preferences field, so a rated
                // prompt is flagged whether the rating was high or low.
                SharedPreferences.Editor editorAccess = context.getSharedPreferences("apprate",Context.MODE_PRIVATE).edit();
                editorAccess.putBoolean("disabled",true);
                editorAccess.apply();
                // Analytics records "rated_ok" or "rated_bad" from the success flag computed
                // before the branch.
                RateHandler handler = this.handler;
                if(handler!=null) {
                    // Assumes every handler is a RateEventCallback. Any other type throws
                    // ClassCastException.
                    Context handlerContext = ((RateEventCallback) handler).context;
                    Analytics.logEvent(handlerContext, success ? "rated_ok" : "rated_bad");
                }
                break;
            // "Later" does not set the disabled flag; it only resets the "numOfAccess" count to 0.
            case DialogInterface.BUTTON_NEGATIVE:
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("numOfAccess",0);
                editor.apply();
                break;
            // This only sets the disabled flag, with no intent or analytics; showDialog adds no
            // neutral button.
            case DialogInterface.BUTTON_NEUTRAL:
                SharedPreferences.Editor neutralEditor = context.getSharedPreferences("apprate",Context.MODE_PRIVATE).edit();
                neutralEditor.putBoolean("disabled",true);
                neutralEditor.apply();
                break;
            // Unknown button codes return early, so the dialog is not hidden.
            default:
                return;
        }
        dialog.hide();
    }

    /**
     * Declares no methods; onClick casts any non-null handler to RateEventCallback to reach its
     * context.
     */
    public interface RateHandler{
    }
}
