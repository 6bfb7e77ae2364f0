/*
 * Relays a tap on a pattern's inner background to the adapter's onPatternClick, passing the
 * VibrationPattern captured at bind time. Because the callback is read only at click time,
 * replacing it on the adapter affects existing cells.
 */
package app.ui.selection;

import android.view.View;

import model.VibrationPattern;
import kotlin.jvm.internal.Intrinsics;

public final class VibrationPatternClickListener implements View.OnClickListener {

    public final VibrationPatternAdapter adapter;

    public final VibrationPattern vibrationPattern;

    public VibrationPatternClickListener(VibrationPatternAdapter vibrationPatternAdapter, VibrationPattern vibrationPattern) {
        this.adapter = vibrationPatternAdapter;
        this.vibrationPattern = vibrationPattern;
    }

    @Override
    public final void onClick(View view) {
        VibrationPatternAdapter adapter = this.adapter;
        // Each check throws if its captured reference is null.
        Intrinsics.checkNotNull(adapter, "this$0");
        VibrationPattern vibrationPattern = this.vibrationPattern;
        Intrinsics.checkNotNull(vibrationPattern, "$vibrationPattern");
        adapter.onPatternClick.invoke(vibrationPattern);
    }
}
