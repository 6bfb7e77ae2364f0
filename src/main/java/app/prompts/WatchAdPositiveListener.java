/*
 * Runs the owner dialog's watch-ad callback before dismissing it, so the callback sees the dialog
 * still open.
 */
package app.prompts;

import android.view.View;

import org.dallario.adapters.dialogs.WatchAdDialog;

public final class WatchAdPositiveListener implements View.OnClickListener {
    public final WatchAdDialog owner;

    public WatchAdPositiveListener(WatchAdDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        WatchAdDialog owner = this.owner;
        owner.onWatchAdClick.invoke();
        owner.dismiss();
    }
}
