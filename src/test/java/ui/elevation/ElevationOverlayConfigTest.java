/*
 * Checks that ElevationOverlayConfig takes its values from the context's theme. Under the dark
 * Material Components theme the overlay is enabled, with a white overlay color, a 0xFF121212
 * surface color and the display density; the Light theme disables it.
 */
package ui.elevation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElevationOverlayConfigTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void overlaySettingsComeFromTheTheme() {
        ElevationOverlayConfig dark = new ElevationOverlayConfig(new ContextThemeWrapper(app, R.style.Theme_MaterialComponents));
        assertTrue(dark.elevationOverlayEnabled);
        // Colors compare as ARGB ints, with the alpha byte FF making both colors opaque.
        assertEquals(0xFFFFFFFF, dark.elevationOverlayColor);
        assertEquals(0xFF121212, dark.surfaceColor);
        assertEquals(app.getResources().getDisplayMetrics().density, dark.density, 0f);
        assertFalse(new ElevationOverlayConfig(new ContextThemeWrapper(app, R.style.Theme_MaterialComponents_Light)).elevationOverlayEnabled);
    }
}
