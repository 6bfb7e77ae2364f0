/*
 * Logs each rating change and enables the rater dialog's positive button only while the rating is
 * above zero; it reads rater.dialog, which showDialog must already have created.
 */
package app.prompts;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.RatingBar;

public final class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
    public final AppRater rater;

    public RatingBarListener(AppRater rater) {
        this.rater = rater;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        Log.d("SampleAppRate","Rating changed : "+rating);
        rater.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(rating>0);
    }
}
