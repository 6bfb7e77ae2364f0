/*
 * Holds the views of one pattern cell: root, three images and the name text.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of one item_pattern cell. */
public final class ItemPatternBinding {
    public final ConstraintLayout root;
    public final ImageView ivInnerBackground;
    public final ImageView ivPattern;
    public final ImageView ivProStatus;
    public final TextView tvName;

    /**
     * The three ImageViews are told apart only by position: inner background, pattern, pro status.
     */
    public ItemPatternBinding(ConstraintLayout root, ImageView ivInnerBackground, ImageView ivPattern, ImageView ivProStatus, TextView tvName) {
        this.root = root;
        this.ivInnerBackground = ivInnerBackground;
        this.ivPattern = ivPattern;
        this.ivProStatus = ivProStatus;
        this.tvName = tvName;
    }
}
