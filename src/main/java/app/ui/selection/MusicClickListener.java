/*
 * Relays a tap on a music row to the adapter's onMusicClick, passing the MusicTrack captured at
 * bind time.
 */
package app.ui.selection;

import android.view.View;

import model.MusicTrack;
import kotlin.jvm.internal.Intrinsics;

public final class MusicClickListener implements View.OnClickListener {

    public final MusicAdapter adapter;

    public final MusicTrack music;

    public MusicClickListener(MusicAdapter adapter, MusicTrack music) {
        this.adapter = adapter;
        this.music = music;
    }

    @Override
    public final void onClick(View view) {
        MusicAdapter adapter = this.adapter;
        Intrinsics.checkNotNull(adapter, "this$0");
        MusicTrack music = this.music;
        Intrinsics.checkNotNull(music, "$music");
        // Reads the callback at click time, so a reassigned callback is the one that gets used.
        adapter.onMusicClick.invoke(music);
    }
}
