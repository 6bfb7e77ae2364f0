package clicks;

import android.view.View;

import app.prompts.ReviewClickListener;

/** A settings row's listener: kind 1 (contact us) mails support, the same work as ReviewClickListener's kind 1. */
public final class SettingsClickListener implements View.OnClickListener {
    public final ReviewClickListener listener;

    public SettingsClickListener(int kind, Object target) {
        this.listener = new ReviewClickListener(kind, target);
    }

    @Override
    public final void onClick(View view) {
        listener.onClick(view);
    }
}
