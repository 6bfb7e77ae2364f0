package org.dallario.misc;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Any height from the layout XML or the parent is ignored, because only the width spec is passed
 * on.
 */
public final class SquareConstraintLayout extends ConstraintLayout {
    public SquareConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This forces the layout to be a perfect square based on its width
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
