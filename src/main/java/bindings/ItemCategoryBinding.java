/*
 * Holds final references to one category row's root and name views, fixed at construction and
 * never changed.
 */
package bindings;

import android.view.View;

/** Views of one item_category row: the root and its name text; its users cast them. */
public final class ItemCategoryBinding {
    public final View root;
    public final View tvName;

    /** layoutKind tells which layout the shared binding class was made for (9: item_category). */
    public ItemCategoryBinding(View root, View tvName, int layoutKind) {
        this.root = root;
        this.tvName = tvName;
    }
}
