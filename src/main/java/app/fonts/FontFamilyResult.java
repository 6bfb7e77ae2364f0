/*
 * Immutable pair of a status code and a font info array; the array reference is stored as given,
 * without a copy.
 */
package app.fonts;

import androidx.core.provider.FontsContractCompat.FontInfo;

public final class FontFamilyResult {
    public final int statusCode;
    public final FontInfo[] families;

    @Deprecated
    public FontFamilyResult(int statusCode, FontInfo[] families) {
        this.statusCode = statusCode;
        this.families = families;
    }
}
