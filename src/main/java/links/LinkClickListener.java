/*
 * Click listener that reads the privacy policy URL from the fragment's string resources and starts
 * an ACTION_VIEW intent for it.
 */
package links;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.dallario.R;

/**
 * Opens a link of the settings screen in whatever app handles ACTION_VIEW. Kind 1, the only link
 * the screen has, is the privacy policy.
 */
public final class LinkClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public LinkClickListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // onClick never reads kind, so every click opens this same URL.
        String url = fragment.getString(R.string.privacy_policy_url);
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
