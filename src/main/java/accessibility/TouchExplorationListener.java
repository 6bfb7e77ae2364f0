package accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.google.android.material.internal.CheckableImageButton;

import java.util.WeakHashMap;

import compat.ViewCompatHelper;

import textfield.TextInputHolder;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
  public final TouchExplorationCallback owner;

  public void onTouchExplorationStateChanged(boolean enabled) {
    TextInputHolder holder = (TextInputHolder) ((callbacks.HolderRef) this.owner).target;
    TextView editText = holder.editText;
    if (editText != null) {
      boolean needsM = editText.getInputType() != 0;
      if (!needsM) {
        CheckableImageButton trailingIcon = holder.trailingIcon;
        int importance = enabled ? 2 : 1;
        WeakHashMap<View, String> weakHashMap = ViewCompatHelper.viewMap;
        ViewCompatHelper.AccessibilityHelper.setImportantForAccessibility(trailingIcon, importance);
      }
    }
  }

  public TouchExplorationListener(TouchExplorationCallback owner) {
    this.owner = owner;
  }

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
