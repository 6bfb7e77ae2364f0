/*
 * Relays a tap on a category row to the adapter's onCategoryClick, passing the PatternGroup
 * captured when the row was bound.
 */
package app.ui.selection;

import android.view.View;

import model.PatternGroup;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryClickListener implements View.OnClickListener {

    public final CategoryAdapter adapter;

    public final PatternGroup category;

    public CategoryClickListener(CategoryAdapter adapter, PatternGroup category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        CategoryAdapter adapter = this.adapter;
        Intrinsics.checkNotNull(adapter, "this$0");
        PatternGroup category = this.category;
        Intrinsics.checkNotNull(category, "$category");
        // Reads the callback at click time, not at construction.
        adapter.onCategoryClick.invoke(category);
    }
}
