/*
 * Shows a dialog that offers to watch an ad, with a caller-supplied title and description, and a
 * pro-version button that appears only while SmartManager.proVersionEnabled is true. The caller
 * builds it with the two callbacks, but the click listeners are given the dialog itself rather
 * than the callbacks. Android calls the methods in order. onCreate dismisses a dialog whose
 * watch-ad callback is null. onCreateView checks every view the layout must contain before wiring
 * any of them. onStart sizes the window once it is showing.
 */
package org.dallario.adapters.dialogs;

import ads.FragmentHostRegistry;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.dallario.R;
import org.fentavik.SmartManager;

import app.prompts.ReviewClickListener;
import app.prompts.WatchAdNegativeListener;
import app.prompts.WatchAdPositiveListener;

public final class WatchAdDialog extends DialogFragment {
    public final String title;
    public final String description;
    /**
     * Only onWatchAdClick is checked for null, in onCreate; onProVersionClick may still be null on
     * a dialog that stays open.
     */
    public final Function0<Unit> onWatchAdClick;
    public final Function0<Unit> onProVersionClick;

    public WatchAdDialog(String title, String description, Function0<Unit> onWatchAdClick, Function0<Unit> onProVersionClick) {
        this.title = title;
        this.description = description;
        this.onWatchAdClick = onWatchAdClick;
        this.onProVersionClick = onProVersionClick;
    }

    /** For the system's re-creation of the dialog (rotation, process restore). */
    public WatchAdDialog() {
        this(null, null, null, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created dialog has lost its callbacks, so it closes instead of offering dead
        // buttons.
        if (onWatchAdClick == null) {
            dismiss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Making the window background transparent leaves only what the inflated layout draws
        // visible.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The container supplies layout params but the root is not attached here; the fragment
        // attaches the returned view itself.
        View root = getLayoutInflater().inflate(R.layout.dialog_watch_ad, container, false);
        // id always holds the view being looked up, so when a lookup returns null the exception
        // below names exactly that view. For example, a layout lacking tv_desc fails with
        // tv_desc's resource name.
        int id = R.id.btn_close;
        ImageView btnClose = (ImageView) FragmentHostRegistry.findChildViewById(R.id.btn_close, root);
        if (btnClose != null) {
            id = R.id.btn_pro_version;
            ConstraintLayout btnProVersion = (ConstraintLayout) FragmentHostRegistry.findChildViewById(R.id.btn_pro_version, root);
            if (btnProVersion != null) {
                id = R.id.btn_watch_ad;
                ConstraintLayout btnWatchAd = (ConstraintLayout) FragmentHostRegistry.findChildViewById(R.id.btn_watch_ad, root);
                if (btnWatchAd != null) {
                    id = R.id.iv_pro_version;
                    // iv_pro_version, iv_watch_ad, tv_pro_version and tv_watch_ad are only checked
                    // for presence; their content comes from the layout.
                    if ((ImageView) FragmentHostRegistry.findChildViewById(R.id.iv_pro_version, root) != null) {
                        id = R.id.iv_watch_ad;
                        if ((ImageView) FragmentHostRegistry.findChildViewById(R.id.iv_watch_ad, root) != null) {
                            id = R.id.tv_desc;
                            TextView tvDesc = (TextView) FragmentHostRegistry.findChildViewById(R.id.tv_desc, root);
                            if (tvDesc != null) {
                                id = R.id.tv_pro_version;
                                if ((TextView) FragmentHostRegistry.findChildViewById(R.id.tv_pro_version, root) != null) {
                                    id = R.id.tv_title;
                                    TextView tvTitle = (TextView) FragmentHostRegistry.findChildViewById(R.id.tv_title, root);
                                    if (tvTitle != null) {
                                        id = R.id.tv_watch_ad;
                                        if ((TextView) FragmentHostRegistry.findChildViewById(R.id.tv_watch_ad, root) != null) {
                                            ConstraintLayout layout = (ConstraintLayout) root;

                                            // GONE rather than INVISIBLE, so the hidden pro button
                                            // takes no space.
                                            if (SmartManager.proVersionEnabled) {
                                                btnProVersion.setVisibility(View.VISIBLE);
                                            } else {
                                                btnProVersion.setVisibility(View.GONE);
                                            }

                                            tvTitle.setText(title);
                                            tvDesc.setText(description);

                                            // Listeners are attached only after every view has
                                            // been verified, so a layout with a missing view
                                            // throws before any button is wired.
                                            btnWatchAd.setOnClickListener(new WatchAdPositiveListener(this));
                                            btnProVersion.setOnClickListener(new WatchAdNegativeListener(this));
                                            btnClose.setOnClickListener(new ReviewClickListener(0, this));

                                            return layout;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the lookups above returned null, so the dialog's view is never
        // created.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The width is 85% of the screen width, truncated. A 1080-pixel display gives 918.0, so
        // 918; a 1081-pixel display gives 918.85, which also becomes 918.
        int width = (int)(getResources().getDisplayMetrics().widthPixels * 0.85);

        // Done in onStart because the dialog window exists by then; the height follows the
        // content.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
