package app.fonts;

/**
 * Status code and font entries from a family query. loadFontFamily treats null or empty families
 * as code 1.
 */
public final class FontFamilyResult {
    public final int statusCode;
    public final l0.m_2[] families;

    @Deprecated
    public FontFamilyResult(int statusCode, l0.m_2[] families) {
        this.statusCode = statusCode;
        this.families = families;
    }
}
