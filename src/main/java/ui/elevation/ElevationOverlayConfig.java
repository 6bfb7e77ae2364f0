package ui.elevation;

import android.content.Context;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import org.dallario.R;

/**
 * Reads the elevation overlay attributes from the theme of a given context, falling back to the
 * given defaults where the theme does not set them.
 */
public final class ElevationOverlayConfig {
  public final boolean elevationOverlayEnabled;
  public final int elevationOverlayColor;
  public final int elevationOverlayAccentColor;
  public final int surfaceColor;
  public final float density;

  /**
   * Math.round on a double returns a long, so the int cast is required; the value is 5.
   */
  public static final int OVERLAY_ACCENT_COLOR_ALPHA = (int) Math.round(5.1000000000000005);

  public ElevationOverlayConfig(Context context) {
    elevationOverlayEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    // Both overlay colors and the surface color share the same fallback of 0.
    elevationOverlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    elevationOverlayAccentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
    surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    // This is the display scale factor; for example, 2.0 means one dp spans two pixels.
    density = context.getResources().getDisplayMetrics().density;
  }
}
