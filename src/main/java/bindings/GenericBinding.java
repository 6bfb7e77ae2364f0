package bindings;

import android.view.View;

/** Views of one item_category row: the root and its name text; its users cast them. */
public final class GenericBinding {
    public final View root;
    public final View child;

    /** layoutKind tells which layout the shared binding class was made for (9: item_category). */
    public GenericBinding(View root, View child, int layoutKind) {
        this.root = root;
        this.child = child;
    }
}
