/*
 * Holds the views of the vibration-list screen: three guidelines, two icons, and a list and an
 * intensity control typed as plain View.
 */
package ads.client;

import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

/** Views of fragment_list_vibration; its users cast rvData and sbIntensity. */
public final class ListVibrationBinding {
    public final ConstraintLayout root;
    public final Guideline glLeft;
    public final Guideline glRight;
    public final Guideline glTop;
    public final ImageView ivRabbit;
    public final ImageView ivSnail;
    public final View rvData;
    public final View sbIntensity;

    /**
     * Only stores the references; callers look the views up and must pass them in this order,
     * since several share a type and a swapped pair would still compile.
     */
    public ListVibrationBinding(ConstraintLayout root, Guideline glLeft, Guideline glRight, Guideline glTop, ImageView ivRabbit, ImageView ivSnail, View rvData, View sbIntensity) {
        this.root = root;
        this.glLeft = glLeft;
        this.glRight = glRight;
        this.glTop = glTop;
        this.ivRabbit = ivRabbit;
        this.ivSnail = ivSnail;
        this.rvData = rvData;
        this.sbIntensity = sbIntensity;
    }
}
