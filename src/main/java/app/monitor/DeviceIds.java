/*
 * Static device queries: the real display size and tablet class, an emulator guess from build
 * strings, a hash-based device id and the app's version code. None of them keeps state, so each
 * call recomputes its answer.
 */
package app.monitor;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.pm.PackageInfoCompat;

import java.util.UUID;

public final class DeviceIds {

    /**
     * The full display in pixels; null without a window manager.
     */
    public static DisplaySize getDisplaySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return null;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so a 1080x2400 panel reports its full 2400
        // height.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return toDisplaySize(context, metrics);
    }

    /**
     * The size in metrics; a large or bigger screen layout counts as a tablet.
     */
    public static DisplaySize toDisplaySize(Context context, DisplayMetrics metrics) {
        // Masking screenLayout keeps only the size bits; large and xlarge both reach the tablet
        // threshold.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return new DisplaySize(metrics.widthPixels, metrics.heightPixels,
            size >= Configuration.SCREENLAYOUT_SIZE_LARGE, metrics.densityDpi);
    }

    public static boolean isEmulator() {
        // Any one of the six string tests is enough to return true.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
            || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
            || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    /**
     * A stable id made from the build's hardware fields; the same on every start.
     */
    public static String getDeviceId() {
        String hardware = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
            + Build.MODEL + Build.PRODUCT;
        // A name-based UUID (version 3, MD5), so the same hardware strings always give the same
        // id, and two devices of one model share it.
        return UUID.nameUUIDFromBytes(hardware.getBytes()).toString();
    }

    public static long getVersionCode(Context context) {
        try {
            // Combines versionCode and versionCodeMajor into one long.
            return PackageInfoCompat.getLongVersionCode(
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (Exception e) {
            // Any failure in the lookup yields 0.
            return 0L;
        }
    }
}
