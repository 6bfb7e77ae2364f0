/*
 * Static accessors over one preferences file. Each setter writes one key and commits
 * synchronously. getExternalId makes and stores a random UUID on first use, so later calls return
 * the same id. isManualRecordEnabled returns true when SdkCore forces recording, and otherwise
 * reads the stored flag. getThirdPartyIds parses a stored JSON map and falls back to an empty map.
 */
package app.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

import pro.userx.SdkCore;
import util.JsonUtils;

/**
 * Wraps the private "userx" SharedPreferences. init must run with a non-null context first; until
 * then instance is null and every static method throws.
 */
public final class UserxPrefs {
    /**
     * Set only by init; after the first successful call it never changes.
     */
    public static UserxPrefs instance;
    public SharedPreferences prefs;

    public UserxPrefs(Context context) {
        prefs = context.getSharedPreferences("userx", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Repeated calls are no-ops, and a null context leaves instance unset.
        if (instance == null && context != null) {
            instance = new UserxPrefs(context);
        }
    }

    public static void setVideoQuality(int quality) {
        SharedPreferences.Editor editor = instance.prefs.edit();
        editor.putInt("VIDEO_QUALITY", quality);
        // commit writes to disk before returning; its success flag is ignored.
        editor.commit();
    }

    public static void setAccountInactiveTime(long time) {
        SharedPreferences.Editor editor = instance.prefs.edit();
        editor.putLong("ACCOUNT_INACTIVE_TIME", time);
        editor.commit();
    }

    public static void setAllowSaveVideo(boolean allow) {
        SharedPreferences.Editor editor = instance.prefs.edit();
        editor.putBoolean("ALLOW_SAVE_VIDEO", allow);
        editor.commit();
    }

    public static String getApiKey() {
        // An empty string means no key has been stored.
        return instance.prefs.getString("API_KEY", "");
    }

    public static String getExternalId() {
        String externalId = instance.prefs.getString("EXTERNAL_ID", "");
        // A missing or empty id is replaced with a new UUID and saved, so only the first call
        // generates one.
        if (TextUtils.isEmpty(externalId)) {
            externalId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = instance.prefs.edit();
            editor.putString("EXTERNAL_ID", externalId);
            editor.commit();
        }
        return externalId;
    }

    public static boolean isManualRecordEnabled() {
        if (SdkCore.isVideoRecordForced()) {
            return true;
        }
        // When the key has never been written, the default comes from SdkCore.
        return instance.prefs.getBoolean("MANUAL_VIDEO_RECORD_ENABLED", SdkCore.isManualVideoRecordDefault());
    }

    public static HashMap getThirdPartyIds() {
        try {
            String json = instance.prefs.getString("THIRD_PARTY_IDS", null);
            // null means nothing has been stored. Any parse error also yields an empty map through
            // the catch.
            return json == null ? new HashMap() : JsonUtils.parseStringMap(json);
        } catch (Exception unused) {
            return new HashMap();
        }
    }
}
