/*
 * Binds a list of paywall product models into rows that show each product's name, price and
 * free-trial label, and reports taps back through a callback. onCreateViewHolder inflates a row
 * layout and builds a binding only when all four required child views are found. onBindViewHolder
 * then fills those views from the model at a position in the shared items list, and attaches a
 * ProductClickListener that forwards the tapped model to onItemClick. The trial label is derived
 * from the SKU's free-trial period string, with a generic free-trial text as the fallback for
 * anything it cannot read.
 */
package app.paywall;

import ads.FragmentHostRegistry;
import ads.ItemPaywallBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.paywall2.PaywallProductModel;

import kotlin.jvm.functions.Function1;

import com.android.billingclient.api.SkuDetails;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.dallario.R;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ProductAdapter extends RecyclerView.Adapter {
    /**
     * Receives the tapped row's model; ProductClickListener invokes it, not the adapter itself.
     */
    public final Function1<PaywallProductModel, Unit> onItemClick;
    /**
     * Starts empty and is read directly by getItemCount and onBindViewHolder, so a position must
     * be valid in whatever list is assigned here.
     */
    public List<PaywallProductModel> items;

    /**
     * Holds the row binding so onBindViewHolder can reach the text views without looking them up
     * again.
     */
    public final class ProductViewHolder extends RecyclerView.ViewHolder {
        public final ItemPaywallBinding binding;

        public ProductViewHolder(ItemPaywallBinding itemPaywallBinding) {
            super((ConstraintLayout) itemPaywallBinding.root);
            this.binding = itemPaywallBinding;
        }
    }

    public ProductAdapter(Function1<PaywallProductModel, Unit> productClickCallback) {
        this.onItemClick = productClickCallback;
        this.items = new ArrayList<>();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProductViewHolder productViewHolder = (ProductViewHolder) viewHolder;
        // List.get throws if position is out of range of items.
        PaywallProductModel paywallProductModel = this.items.get(position);
        Intrinsics.checkNotNullParameter(paywallProductModel, "item");
        ItemPaywallBinding itemPaywallBinding = productViewHolder.binding;
        ((TextView) itemPaywallBinding.tvProduct).setText(paywallProductModel.productName);
        TextView priceView = (TextView) itemPaywallBinding.tvProductPrice;
        SkuDetails skuDetails = paywallProductModel.product.getSkuDetails();
        String trialPeriod = null;
        // With no SkuDetails the price view is set to null, and the trial label below falls back
        // to the free-trial text.
        priceView.setText(skuDetails != null ? skuDetails.getPrice() : null);
        TextView trialView = (TextView) itemPaywallBinding.tvProductTrial;
        Context context = productViewHolder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        SkuDetails trialSkuDetails = paywallProductModel.product.getSkuDetails();
        if (trialSkuDetails != null) {
            trialPeriod = trialSkuDetails.getFreeTrialPeriod();
        }
        String trialText;
        if (trialPeriod != null) {
            Pattern pattern = Pattern.compile("(P\\d{1,2}[D,W])");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(pattern)");
            // Only whole strings like "P7D" or "P12W" qualify; months or years such as "P1M" fail
            // the match and get the generic text.
            if (pattern.matcher(trialPeriod).matches()) {
                // The last character is the period unit, the digits between "P" and the unit are the count
                int length = trialPeriod.length();
                String unit = trialPeriod.substring(length - (1 > length ? length : 1));
                Intrinsics.checkNotNullExpressionValue(unit, "this as java.lang.String).substring(startIndex)");
                // Strips the leading "P" and then cuts at the unit, e.g. "P7D" gives "7D" and then
                // "7".
                String periodCount = StringsKt.substringAfter(trialPeriod, "P", trialPeriod);
                int unitIndex = periodCount.indexOf(unit);
                if (unitIndex != -1) {
                    periodCount = periodCount.substring(0, unitIndex);
                    Intrinsics.checkNotNullExpressionValue(periodCount, "this as java.lang.String…ing(startIndex, endIndex)");
                }
                if (Intrinsics.areEqual(unit, "D")) {
                    trialText = context.getString(R.string.days_trial, periodCount);
                    Intrinsics.checkNotNullExpressionValue(trialText, "context.getString(R.stri….days_trial, periodCount)");
                } else if (!Intrinsics.areEqual(unit, "W")) {
                    trialText = context.getString(R.string.free_trial);
                    Intrinsics.checkNotNullExpressionValue(trialText, "context.getString(R.string.free_trial)");
                } else {
                    try {
                        // Weeks are shown as days: "P2W" gives count "2", and the label receives
                        // "14".
                        trialText = context.getString(R.string.days_trial, String.valueOf(Integer.parseInt(periodCount) * 7));
                        Intrinsics.checkNotNullExpressionValue(trialText, "{\n                      \u2026())\n                    }");
                    } catch (Exception exception) {
                        trialText = context.getString(R.string.free_trial);
                        Intrinsics.checkNotNullExpressionValue(trialText, "{\n                      \u2026al)\n                    }");
                    }
                }
            } else {
                trialText = context.getString(R.string.free_trial);
                Intrinsics.checkNotNullExpressionValue(trialText, "context.getString(R.string.free_trial)");
            }
        } else {
            trialText = context.getString(R.string.free_trial);
            Intrinsics.checkNotNullExpressionValue(trialText, "context.getString(R.string.free_trial)");
        }
        trialView.setText(trialText);
        // A new listener is set on every bind so that a recycled row reports the item it now
        // shows.
        productViewHolder.itemView.setOnClickListener(new ProductClickListener(this, paywallProductModel));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paywall, parent, false);
        // missingId is advanced before each lookup, so on failure it names the first required view
        // that was absent; the lookups run in layout, name, price, trial order.
        int missingId = R.id.product_layout;
        View productLayout = FragmentHostRegistry.findChildViewById(R.id.product_layout, view);
        if (productLayout != null) {
            missingId = R.id.tv_product;
            TextView tvProduct = (TextView) FragmentHostRegistry.findChildViewById(R.id.tv_product, view);
            if (tvProduct != null) {
                missingId = R.id.tv_product_price;
                TextView tvProductPrice = (TextView) FragmentHostRegistry.findChildViewById(R.id.tv_product_price, view);
                if (tvProductPrice != null) {
                    missingId = R.id.tv_product_trial;
                    TextView tvProductTrial = (TextView) FragmentHostRegistry.findChildViewById(R.id.tv_product_trial, view);
                    if (tvProductTrial != null) {
                        return new ProductViewHolder(new ItemPaywallBinding((ConstraintLayout) view, productLayout, tvProduct, tvProductPrice, tvProductTrial));
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
