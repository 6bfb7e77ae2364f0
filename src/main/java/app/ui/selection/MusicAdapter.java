/*
 * A RecyclerView adapter for MusicTrack rows, each showing a name, a length, a play or pause icon
 * and a pro badge. A playing track gets the pause icon and color_secondary text, and other tracks
 * get the play icon and white text. The onCreateViewHolder method requires four child views in
 * item_music, and a row click goes through a MusicClickListener to whatever onMusicClick holds at
 * that moment.
 */
package app.ui.selection;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ads.FragmentHostRegistry;

import androidx.core.content.ContextCompat;

import databinding.ItemMusicBinding;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

import model.MusicTrack;

import org.dallario.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class MusicAdapter extends RecyclerView.Adapter {

    /**
     * Read at bind and count time, and starts empty.
     */
    public List<MusicTrack> items;

    /**
     * Read by each listener when clicked, so reassigning it also affects rows that are already
     * bound.
     */
    public Function1<? super MusicTrack, Unit> onMusicClick;

    public final class MusicViewHolder extends RecyclerView.ViewHolder {

        public final ItemMusicBinding binding;

        public MusicViewHolder(ItemMusicBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    public MusicAdapter(Function1<? super MusicTrack, Unit> onMusicClick) {
        this.onMusicClick = onMusicClick;
        this.items = new ArrayList<>();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only MusicViewHolder.
        MusicViewHolder holder = (MusicViewHolder) viewHolder;
        MusicTrack music = this.items.get(position);
        // Throws if the list holds null at this position.
        Intrinsics.checkNotNull(music, "music");
        Context context = holder.itemView.getContext();
        // With no context, the recycled row keeps its previous content.
        if (context != null) {
            ItemMusicBinding binding = holder.binding;
            // The playing track shows a pause icon and highlighted texts.
            if (music.playing) {
                binding.ivPlayStatus.setImageResource(R.drawable.ic_music_pause);
                TextView nameView = binding.tvMusicName;
                // The SDK level is read once and used for both colour lookups.
                int sdkInt = Build.VERSION.SDK_INT;
                // The same colour applies to both the name and the length.
                int colorRes = R.color.color_secondary;
                int nameColor;
                // From API 23 (M) ContextCompat.getColor is used, and Resources.getColor below
                // that.
                if (sdkInt < Build.VERSION_CODES.M) {
                    nameColor = context.getResources().getColor(colorRes);
                } else {
                    nameColor = ContextCompat.getColor(context, colorRes);
                }
                nameView.setTextColor(nameColor);
                TextView lengthView = binding.tvMusicLength;
                int lengthColor;
                if (sdkInt < Build.VERSION_CODES.M) {
                    lengthColor = context.getResources().getColor(colorRes);
                } else {
                    lengthColor = ContextCompat.getColor(context, colorRes);
                }
                lengthView.setTextColor(lengthColor);
            } else {
                binding.ivPlayStatus.setImageResource(R.drawable.ic_music_play);
                TextView nameView = binding.tvMusicName;
                int sdkInt = Build.VERSION.SDK_INT;
                // Non-playing tracks use white for both the name and the length.
                int colorRes = R.color.white;
                int nameColor;
                if (sdkInt < Build.VERSION_CODES.M) {
                    nameColor = context.getResources().getColor(colorRes);
                } else {
                    nameColor = ContextCompat.getColor(context, colorRes);
                }
                nameView.setTextColor(nameColor);
                TextView lengthView = binding.tvMusicLength;
                int lengthColor;
                if (sdkInt < Build.VERSION_CODES.M) {
                    lengthColor = context.getResources().getColor(colorRes);
                } else {
                    lengthColor = ContextCompat.getColor(context, colorRes);
                }
                lengthView.setTextColor(lengthColor);
            }
            // The badge is visible only for pro tracks not yet unlocked. Otherwise it is
            // INVISIBLE, which keeps its space in the layout.
            if (music.pro && !music.unlocked) {
                binding.ivProStatus.setVisibility(View.VISIBLE);
            } else {
                binding.ivProStatus.setVisibility(View.INVISIBLE);
            }
            binding.tvMusicName.setText(music.name);
            binding.tvMusicLength.setText(music.length);
            // A fresh listener on each bind keeps a recycled row tied to its current track.
            holder.itemView.setOnClickListener(new MusicClickListener(this, music));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNull(parent, "parent");
        // The row is inflated without attaching it, because RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false);
        // missingId is updated before each lookup, so the error names the first view not found. If
        // play status and pro status are found but tv_music_length is not, the message names
        // tv_music_length.
        int missingId = R.id.iv_play_status;
        ImageView playStatusView = (ImageView) FragmentHostRegistry.findChildViewById(R.id.iv_play_status, view);
        if (playStatusView != null) {
            missingId = R.id.iv_pro_status;
            ImageView proStatusView = (ImageView) FragmentHostRegistry.findChildViewById(R.id.iv_pro_status, view);
            if (proStatusView != null) {
                missingId = R.id.tv_music_length;
                TextView lengthView = (TextView) FragmentHostRegistry.findChildViewById(R.id.tv_music_length, view);
                if (lengthView != null) {
                    missingId = R.id.tv_music_name;
                    TextView nameView = (TextView) FragmentHostRegistry.findChildViewById(R.id.tv_music_name, view);
                    if (nameView != null) {
                        // Built only when all four views were found, in the order play status, pro
                        // status, length, name.
                        ItemMusicBinding binding = new ItemMusicBinding((ConstraintLayout) view, playStatusView, proStatusView, lengthView, nameView);
                        return new MusicViewHolder(binding);
                    }
                }
            }
        }
        // Reached when any lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
