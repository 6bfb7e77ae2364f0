/*
 * Checks two accessibility paths under Robolectric: a ClickableSpan that is reached through a
 * node's clickable-span action rather than a direct tap, and the trailing icon of a Material
 * dropdown field, whose importance for accessibility follows touch exploration and whether the
 * field is editable. The span test wires a view tag, a delegate and a node listener so that a
 * click on AccessibilityClickableSpan travels node to view to span. The dropdown test drives one
 * HolderRef directly and once through TouchExplorationListener, reading the icon after each
 * change.
 */
package accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.core.R;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import callbacks.HolderRef;
import textfield.TextInputHolder;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityTest {
    /**
     * A Material Components theme is needed because TextInputLayout and
     * MaterialAutoCompleteTextView are built from this context.
     */
    final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light);

    @Test
    public void spanClickGoesThroughTheAccessibilityAction() {
        // A one-element array lets the anonymous span set a flag that the test can read
        // afterwards.
        boolean[] clicked = {false};
        ClickableSpan link = new ClickableSpan() {
            @Override public void onClick(View widget) { clicked[0] = true; }
        };
        SpannableString text = new SpannableString("tap here");
        // The span covers "tap", characters 0 to 3 of the text.
        text.setSpan(link, 0, 3, 0);
        TextView view = new TextView(context);
        view.setText(text);
        // The tagged map links span id 7 to the span through a weak reference, and the id given to
        // AccessibilityClickableSpan below must be that same key 7.
        SparseArray<WeakReference<ClickableSpan>> spans = new SparseArray<>();
        spans.put(7, new WeakReference<>(link));
        view.setTag(R.id.tag_accessibility_clickable_spans, spans);
        // A plain AccessibilityDelegateCompat is installed so that
        // ViewCompat.performAccessibilityAction goes through the delegate, which handles the
        // clickable-span action.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat());
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(view);
        // The listener passes the node's performAction on to the real view, so the action reaches
        // the delegate instead of stopping at the node.
        shadowOf(info).setOnPerformActionListener((action, args) -> ViewCompat.performAccessibilityAction(view, action, args));

        new AccessibilityClickableSpan(7, AccessibilityNodeInfoCompat.wrap(info), R.id.accessibility_action_clickable_span).onClick(view);
        assertTrue(clicked[0]);
    }

    @Test
    public void touchExplorationHidesTheEndIconOfANonEditableDropdownOnly() {
        TextInputLayout layout = new TextInputLayout(context);
        MaterialAutoCompleteTextView field = new MaterialAutoCompleteTextView(context);
        // TYPE_NULL makes the dropdown non-editable, which is the only case in which the icon
        // should be hidden.
        field.setInputType(InputType.TYPE_NULL);
        layout.addView(field);
        layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
        TextInputHolder holder = new TextInputHolder(layout);
        HolderRef callback = new HolderRef(holder);

        // With touch exploration on and a non-editable field, the icon is removed from
        // accessibility.
        callback.onTouchExplorationStateChanged(true);
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_NO, holder.trailingIcon.getImportantForAccessibility());
        // The listener wraps the same callback, so turning exploration off through it gives the
        // icon back its YES importance.
        new TouchExplorationListener(callback).onTouchExplorationStateChanged(false);
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_YES, holder.trailingIcon.getImportantForAccessibility());
        // Once the field is editable, turning exploration on again leaves the icon at YES.
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        callback.onTouchExplorationStateChanged(true);
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_YES, holder.trailingIcon.getImportantForAccessibility());
    }
}
