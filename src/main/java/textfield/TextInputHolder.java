/*
 * Looks up a TextInputLayout's edit text and its end icon button once, when the holder is built,
 * and keeps them in fields.
 */
package textfield;

import android.widget.TextView;

import com.google.android.material.R;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/** The edit text and end icon of a dropdown TextInputLayout, which material keeps private. */
public final class TextInputHolder {
    public final TextView editText;
    public final CheckableImageButton trailingIcon;

    public TextInputHolder(TextInputLayout layout) {
        this.editText = layout.getEditText();
        // Found through the material library's view id; it is null when the layout has no end icon
        // view.
        this.trailingIcon = layout.findViewById(R.id.text_input_end_icon);
    }
}
