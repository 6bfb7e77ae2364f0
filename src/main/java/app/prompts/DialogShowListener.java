package app.prompts;

import android.content.DialogInterface;

public final class DialogShowListener implements android.content.DialogInterface.OnShowListener {
    public final AppRater rater;

    public DialogShowListener(AppRater rater) {
        this.rater = rater;
    }

    /**
     * AlertDialog.getButton returns null until the dialog is shown, so the button is disabled here
     * rather than at build time.
     */
    @Override
    public void onShow(android.content.DialogInterface dialogInterface) {
        // The positive button stays disabled until a rating is chosen
        rater.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }
}
