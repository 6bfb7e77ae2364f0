/*
 * Forwards touch-exploration state changes for a wrapped owner. When the state changes, it
 * switches accessibility importance on the trailing icon of a text field that takes no typed
 * input. The owner is reached through callbacks.HolderRef to get at its TextInputHolder.
 */
package accessibility;

import android.text.InputType;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.google.android.material.internal.CheckableImageButton;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener;

import textfield.TextInputHolder;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
  public final TouchExplorationStateChangeListener owner;

  public void onTouchExplorationStateChanged(boolean enabled) {
    // Requires the owner to be a callbacks.HolderRef whose target is a TextInputHolder; any other
    // owner makes this cast throw ClassCastException.
    TextInputHolder holder = (TextInputHolder) ((callbacks.HolderRef) this.owner).target;
    TextView editText = holder.editText;
    if (editText != null) {
      // InputType.TYPE_NULL marks a field with no typed input, and only those fields get the icon
      // change.
      boolean editable = editText.getInputType() != InputType.TYPE_NULL;
      if (!editable) {
        CheckableImageButton trailingIcon = holder.trailingIcon;
        // When exploration is on, the icon is hidden from accessibility (NO); when it is off, the
        // icon is exposed (YES).
        int importance = enabled ? ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO : ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES;
        ViewCompat.setImportantForAccessibility(trailingIcon, importance);
      }
    }
  }

  public TouchExplorationListener(TouchExplorationStateChangeListener owner) {
    this.owner = owner;
  }

  /**
   * Equality and hashing go through the owner, so two wrappers around equal owners compare equal
   * and hash alike.
   */
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof TouchExplorationListener)) return false;
    TouchExplorationListener that = (TouchExplorationListener) other;
    return this.owner.equals(that.owner);
  }

  public int hashCode() {
    return this.owner.hashCode();
  }
}
