/*
 * A static helper that sets an accessibility record's source to a virtual descendant of a view
 * rather than to the view itself.
 */
package accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public final class AccessibilityRecordHelper {
  public static void setRecordSource(AccessibilityRecord record, View source, int virtualDescendantId) {
    record.setSource(source, virtualDescendantId);
  }
}
