/*
 * Holds the views of one music row: root, play and pro status images, length and name texts.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of one item_music row. */
public final class ItemMusicBinding {
    public final ConstraintLayout root;
    public final ImageView ivPlayStatus;
    public final ImageView ivProStatus;
    public final TextView tvMusicLength;
    public final TextView tvMusicName;

    /**
     * Both images and both texts share a type, so only position tells play from pro and length
     * from name.
     */
    public ItemMusicBinding(ConstraintLayout root, ImageView ivPlayStatus, ImageView ivProStatus, TextView tvMusicLength, TextView tvMusicName) {
        this.root = root;
        this.ivPlayStatus = ivPlayStatus;
        this.ivProStatus = ivProStatus;
        this.tvMusicLength = tvMusicLength;
        this.tvMusicName = tvMusicName;
    }
}
