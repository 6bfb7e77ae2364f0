/*
 * Carries the app's package name, read from the context when the request is built, together with
 * the icon as base64.
 */
package pro.userx.server.model.request;

import android.content.Context;

/**
 * The body of api/uploadAppIcon. The icon is left out of the serialized fields; the task adds it
 * to the JSON itself.
 */
public final class UploadAppIconRequest {
    public final String appPackage;
    private final transient String iconBase64;

    public UploadAppIconRequest(Context context, String iconBase64) {
        this.appPackage = context.getPackageName();
        this.iconBase64 = iconBase64;
    }

    /**
     * The only way to read the icon, since the field is kept out of serialization.
     */
    public String getIconBase64() {
        return iconBase64;
    }
}
