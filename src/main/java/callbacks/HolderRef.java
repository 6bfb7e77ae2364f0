/*
 * Adapts the androidx touch-exploration listener: each state change builds a new
 * TouchExplorationListener around this holder and forwards the flag to it.
 */
package callbacks;

import androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener;

import accessibility.TouchExplorationListener;

/**
 * A dropdown field's touch-exploration callback, holding the field as target.
 * TouchExplorationListener carries its body.
 */
public final class HolderRef implements TouchExplorationStateChangeListener {
    public final Object target;

    public HolderRef(Object target) {
        this.target = target;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        // A fresh delegate is made on every change, so no state is kept between calls here.
        new TouchExplorationListener(this).onTouchExplorationStateChanged(enabled);
    }
}
