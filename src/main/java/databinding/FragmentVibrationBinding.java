/*
 * Holds the vibration screen's root, its button, the intensity seek bar and two text views.
 */
package databinding;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of fragment_vibration that the vibration screen uses. */
public final class FragmentVibrationBinding {
    public final ConstraintLayout root;
    public final ImageView btnVibration;
    public final SeekBar sbIntensity;
    public final TextView tvStatusHelper;
    public final TextView tvTimer;

    /**
     * The two TextViews are told apart only by position: status helper first, then timer.
     */
    public FragmentVibrationBinding(ConstraintLayout root, ImageView btnVibration, SeekBar sbIntensity, TextView tvStatusHelper, TextView tvTimer) {
        this.root = root;
        this.btnVibration = btnVibration;
        this.sbIntensity = sbIntensity;
        this.tvStatusHelper = tvStatusHelper;
        this.tvTimer = tvTimer;
    }
}
