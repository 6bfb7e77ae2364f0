/*
 * A RecyclerView adapter that shows PatternGroup names, one item_category row each. Binding sets a
 * row's text colour from the group's selected flag, and each row's click goes through a
 * CategoryClickListener to whatever onCategoryClick holds at the moment of the click.
 */
package app.ui.selection;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import bindings.ItemCategoryBinding;
import ads.FragmentHostRegistry;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

import model.PatternGroup;

import org.dallario.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Read at bind and count time, and starts empty, so the count is 0 until items are supplied.
     */
    public List<PatternGroup> items;

    /**
     * Listeners read this field when clicked, so reassigning it also takes effect for rows that
     * are already bound.
     */
    public Function1<? super PatternGroup, Unit> onCategoryClick;

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public final ItemCategoryBinding binding;

        public CategoryViewHolder(ItemCategoryBinding binding) {
            super((ConstraintLayout) binding.root);
            this.binding = binding;
        }
    }

    public CategoryAdapter(Function1<? super PatternGroup, Unit> onCategoryClick) {
        this.onCategoryClick = onCategoryClick;
        this.items = new ArrayList<>();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only CategoryViewHolder.
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        PatternGroup category = this.items.get(position);
        // Throws if the list holds null at this position.
        Intrinsics.checkNotNull(category, "category");
        Context context = holder.itemView.getContext();
        // With no context, the row keeps whatever a previous bind left on it.
        if (context != null) {
            ItemCategoryBinding binding = holder.binding;
            // Selected categories are drawn in full white, others dimmed.
            if (category.selected) {
                TextView textView = (TextView) binding.tvName;
                int colorRes = R.color.white;
                int color;
                // From API 23 (M) the colour comes from ContextCompat.getColor, and on older
                // versions from Resources.getColor.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    color = context.getResources().getColor(colorRes);
                } else {
                    color = ContextCompat.getColor(context, colorRes);
                }
                textView.setTextColor(color);
            } else {
                TextView textView = (TextView) binding.tvName;
                int colorRes = R.color.color_transparent_white_50;
                int color;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    color = context.getResources().getColor(colorRes);
                } else {
                    color = ContextCompat.getColor(context, colorRes);
                }
                textView.setTextColor(color);
            }
            ((TextView) binding.tvName).setText(category.name);
            // A new listener is set on each bind, so a recycled row reports its current category.
            holder.itemView.setOnClickListener(new CategoryClickListener(this, category));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNull(parent, "parent");
        // The row is inflated without attaching it, and RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        TextView textView = (TextView) FragmentHostRegistry.findChildViewById(R.id.tv_name, view);
        if (textView != null) {
            ItemCategoryBinding binding = new ItemCategoryBinding((ConstraintLayout) view, textView, 9);
            return new CategoryViewHolder(binding);
        }
        // If the layout has no tv_name, this throws a message that names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_name)));
    }
}
