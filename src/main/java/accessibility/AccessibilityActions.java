/*
 * Declares a check for whether a view can be handled, along with a set of empty action classes
 * that all share one abstract base.
 */
package accessibility;

import android.view.View;

public interface AccessibilityActions {
	public boolean canHandle(View view);

	/**
	 * The nested action types are final and hold no state, so only their class tells one action
	 * from another.
	 */
	public abstract class AccessibilityAction {}

	public final class FocusAction extends AccessibilityAction {
		}

	public final class ClickAction extends AccessibilityAction {
		}

	public final class ScrollAction extends AccessibilityAction {
		}

	public final class LongClickAction extends AccessibilityAction {
		}

	public final class HoverAction extends AccessibilityAction {
		}

	public final class ExpandAction extends AccessibilityAction {
		}

	public final class SwipeAction extends AccessibilityAction {
		}
}
