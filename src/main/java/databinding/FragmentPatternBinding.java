/*
 * Holds the pattern screen's root, the container for the selected tab's fragment and the tab bar;
 * each of the two tabs has a layout, an indicator view and a label.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of fragment_pattern_main: the tab bar and the container of the tab's fragment. */
public final class FragmentPatternBinding {
    public final ConstraintLayout root;
    public final FrameLayout containerLayout;
    public final View tabBackground;
    public final ConstraintLayout tabMusic;
    public final ConstraintLayout tabVibration;
    public final View tvTabIndicatorMusic;
    public final View tvTabIndicatorVibration;
    public final TextView tvTabMusic;
    public final TextView tvTabVibration;

    /**
     * Arguments go music before vibration in each pair, and each pair shares one type, so a
     * swapped pair compiles silently and binds the wrong tab.
     */
    public FragmentPatternBinding(ConstraintLayout root, FrameLayout containerLayout, View tabBackground, ConstraintLayout tabMusic, ConstraintLayout tabVibration, View tvTabIndicatorMusic, View tvTabIndicatorVibration, TextView tvTabMusic, TextView tvTabVibration) {
        this.root = root;
        this.containerLayout = containerLayout;
        this.tabBackground = tabBackground;
        this.tabMusic = tabMusic;
        this.tabVibration = tabVibration;
        this.tvTabIndicatorMusic = tvTabIndicatorMusic;
        this.tvTabIndicatorVibration = tvTabIndicatorVibration;
        this.tvTabMusic = tvTabMusic;
        this.tvTabVibration = tvTabVibration;
    }
}
