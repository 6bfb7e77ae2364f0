/*
 * A clickable text span that, when tapped, performs its stored action on the host accessibility
 * node and passes its own span id as the action argument.
 */
package accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan {
  public final int spanId;
  public final AccessibilityNodeInfoCompat host;
  public final int actionId;

  public void onClick(View widget) {
    Bundle args = new Bundle();
    args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
    // unwrap() gives the platform node that the action is performed on.
    this.host.unwrap().performAction(this.actionId, args);
  }

  public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoCompat host, int actionId) {
    this.spanId = spanId;
    this.host = host;
    this.actionId = actionId;
  }
}
