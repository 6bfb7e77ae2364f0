/*
 * Holds the root view and the two list views, rvCategory and rvMusic, of one inflated music list
 * screen as plain View references set once.
 */
package bindings;

import android.view.View;

/** Views of fragment_list_music; its users cast them. */
public final class FragmentListMusicBinding {
    public final View root;
    public final View rvCategory;
    public final View rvMusic;

    /** layoutKind tells which layout the shared binding class was made for (6: fragment_list_music). */
    public FragmentListMusicBinding(View root, View rvCategory, View rvMusic, int layoutKind) {
        this.root = root;
        this.rvCategory = rvCategory;
        this.rvMusic = rvMusic;
    }
}
