/*
 * A RecyclerView adapter for VibrationPattern cells, each with a name, an icon, a circular
 * background that shows selection and a pro badge. Only the inner background image takes clicks,
 * and these go through a VibrationPatternClickListener to onPatternClick. The setSelectedPattern
 * method sets the selected flag on every item by name and then rebinds all rows.
 */
package app.ui.selection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ads.FragmentHostRegistry;

import databinding.ItemPatternBinding;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

import model.VibrationPattern;

import org.dallario.R;
import org.dallario.misc.SquareConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class VibrationPatternAdapter extends RecyclerView.Adapter {

    /**
     * Read at bind and count time, and its selected flags are rewritten by setSelectedPattern.
     */
    public List<VibrationPattern> items;

    /**
     * Each listener reads it at click time.
     */
    public Function1<? super VibrationPattern, Unit> onPatternClick;

    public final class PatternViewHolder extends RecyclerView.ViewHolder {

        public final ItemPatternBinding binding;

        public PatternViewHolder(ItemPatternBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    public VibrationPatternAdapter(Function1<? super VibrationPattern, Unit> onPatternClick) {
        this.onPatternClick = onPatternClick;
        this.items = new ArrayList<>();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only PatternViewHolder.
        PatternViewHolder holder = (PatternViewHolder) viewHolder;
        VibrationPattern vibrationPattern = this.items.get(position);
        // Throws if the list holds null at this position.
        Intrinsics.checkNotNull(vibrationPattern, "vibrationPattern");
        // With no context, the recycled cell keeps its previous content.
        if (holder.itemView.getContext() != null) {
            ItemPatternBinding binding = holder.binding;
            binding.tvName.setText(vibrationPattern.name);
            // iconRes is used as a drawable resource id.
            binding.ivPattern.setImageResource(vibrationPattern.iconRes);
            ImageView imageView = binding.ivInnerBackground;
            // The unselected background is the default and is replaced when the pattern is
            // selected.
            int backgroundRes = R.drawable.background_circle_transparent_10;
            if (vibrationPattern.selected) {
                backgroundRes = R.drawable.background_circle_secondary;
            }
            imageView.setImageResource(backgroundRes);
            // The badge is visible only for pro patterns not yet unlocked. Otherwise it is
            // INVISIBLE, which keeps its space.
            if (vibrationPattern.pro && !vibrationPattern.unlocked) {
                binding.ivProStatus.setVisibility(View.VISIBLE);
            } else {
                binding.ivProStatus.setVisibility(View.INVISIBLE);
            }
            // The listener goes on the inner background only, and itemView gets none here.
            binding.ivInnerBackground.setOnClickListener(new VibrationPatternClickListener(this, vibrationPattern));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNull(parent, "parent");
        // The cell is inflated without attaching it, because RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pattern, parent, false);
        // missingId is updated before each lookup, so the error names the first view not found,
        // for example iv_pattern when both backgrounds exist but the icon does not.
        int missingId = R.id.iv_inner_background;
        ImageView innerBackgroundView = (ImageView) FragmentHostRegistry.findChildViewById(R.id.iv_inner_background, view);
        if (innerBackgroundView != null) {
            missingId = R.id.iv_outer_background;
            // The outer background is only checked for presence and isn't kept in the binding.
            if (((ImageView) FragmentHostRegistry.findChildViewById(R.id.iv_outer_background, view)) != null) {
                missingId = R.id.iv_pattern;
                ImageView patternView = (ImageView) FragmentHostRegistry.findChildViewById(R.id.iv_pattern, view);
                if (patternView != null) {
                    missingId = R.id.iv_pro_status;
                    ImageView proStatusView = (ImageView) FragmentHostRegistry.findChildViewById(R.id.iv_pro_status, view);
                    if (proStatusView != null) {
                        missingId = R.id.top_section;
                        // top_section must exist but is also left out of the binding.
                        if (((SquareConstraintLayout) FragmentHostRegistry.findChildViewById(R.id.top_section, view)) != null) {
                            missingId = R.id.tv_name;
                            TextView nameView = (TextView) FragmentHostRegistry.findChildViewById(R.id.tv_name, view);
                            if (nameView != null) {
                                // Built only after all six lookups succeed.
                                ItemPatternBinding binding = new ItemPatternBinding((ConstraintLayout) view, innerBackgroundView, patternView, proStatusView, nameView);
                                return new PatternViewHolder(binding);
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    // Marks only the pattern with the given name as selected.
    public final void setSelectedPattern(VibrationPattern vibrationPattern) {
        Intrinsics.checkNotNull(vibrationPattern, "vibrationPattern");
        for (VibrationPattern pattern : this.items) {
            // Null-safe name equality. With items A, B and C and B chosen, the flags become false,
            // true, false. Every item sharing the chosen name becomes selected, and if none
            // matches, all become false.
            pattern.selected = Intrinsics.areEqual(pattern.name, vibrationPattern.name);
        }
        // Rebinding every row updates both the old and the new selection backgrounds.
        notifyDataSetChanged();
    }
}
