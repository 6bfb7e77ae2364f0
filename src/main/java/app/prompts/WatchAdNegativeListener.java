/*
 * Runs the owner dialog's pro-version callback, then dismisses the dialog, so the callback runs
 * while it is still open.
 */
package app.prompts;

import android.view.View;

import org.dallario.adapters.dialogs.WatchAdDialog;

public final class WatchAdNegativeListener implements View.OnClickListener {
    public final WatchAdDialog owner;

    public WatchAdNegativeListener(WatchAdDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        WatchAdDialog owner = this.owner;
        owner.onProVersionClick.invoke();
        owner.dismiss();
    }
}
