/*
 * Supplies ad unit id lists for each ad format. Ids written into the instance fields by Gson take
 * priority; otherwise a shared static map decrypted from the "as.txt" asset is used, and otherwise
 * a fixed single unit. Every getter calls loadConfig first, so publisherId is ready before
 * parseUnitIds prefixes the instance ids. The static state is shared by all instances and has no
 * reset. A load that leaves adUnitMap null is tried again on the next call, but a map without "i"
 * is kept and publisherId stays empty.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;

public final class AdUnitConfig {

    @SerializedName("appOpen")
    public String appOpenIds;

    @SerializedName("banners")
    public String bannerIds;

    @SerializedName("collapsible")
    private String collapsibleIds;

    @SerializedName("bannersBig")
    private String bannerBigIds;

    @SerializedName("interstitials")
    private String interstitialIds;

    @SerializedName("rewardeds")
    private String rewardedIds;

    @SerializedName("native")
    private String nativeIds;

    /**
     * Stays "" if the map has no "i" entry, and then parseUnitIds yields ids like "/abc", because
     * "".concat("/").concat("abc") is "/abc".
     */
    public static String publisherId = "";
    /**
     * Null until a JSON parse returns a map. The getters read the keys "i", "bb", "r" and "n".
     */
    public static HashMap<String, String[]> adUnitMap;
    private static final String logTag = "TR@CK_Settings";

    // Loads the encrypted ad unit map from assets once; the publisher id is taken from the first interstitial unit.
    public static void loadConfig(Context context) {
        // Once a map is parsed, the method returns here on every later call. While the map is
        // still null, each getter call reads and decrypts the asset again.
        if (adUnitMap != null)
            return;

        String encrypted = null;
        try {
            InputStream asStream = context.getAssets().open("as.txt");
            // available() is taken as the whole asset size, and the single read below relies on
            // getting it all in one call.
            int size = asStream.available();
            byte[] buffer = new byte[size];
            asStream.read(buffer);
            asStream.close();
            encrypted = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        AesDecryptor aesDecryptor = new AesDecryptor("StringUtils.decodeHtml");
        String decrypted = aesDecryptor.decrypt(encrypted);

        Type type = new TypeToken<HashMap<String, String[]>>() {
        }.getType();

        Gson gson = new Gson();

        try {
            adUnitMap = gson.fromJson(decrypted, type);
        } catch (JsonSyntaxException ex) {
            Log.d(logTag, "Ad params parse exception: " + ex.getMessage());
        }

        if (adUnitMap == null || !adUnitMap.containsKey("i")) {
            Log.d(logTag, "Can not init pub id");
            return;
        }

        String[] units = adUnitMap.get("i");
        // Keeps the text before the first "/" of the first interstitial unit. For example,
        // "P1/abc" gives "P1".
        publisherId = units[0].split("/")[0];
    }

    // Prefixes each comma-separated unit id with the publisher id.
    public static String[] parseUnitIds(String unitsStr) {
        // Spaces are not trimmed. With publisherId "P1", "a,b" becomes ["P1/a", "P1/b"], and "a,
        // b" gives "P1/ b" for its second entry.
        String[] temp = unitsStr.split(",");
        String[] units = new String[temp.length];
        for (int i = 0; i < temp.length; i++) {
            units[i] = publisherId.concat("/").concat(temp[i]);
        }
        return units;
    }


    /**
     * Only the first interstitial entry is split on "|". "P1/a|b" gives two parts and returns
     * true. "P1/a|" gives only ["P1/a"], because split drops trailing empty strings, and returns
     * false.
     */
    public boolean hasMultipleInterstitials(Context context) {
        String[] units = getInterstitialUnits(context);
        String[] inters = units[0].split("\\|");
        return inters.length > 1;
    }

    /**
     * Looks in three places in order: the comma-separated instance field, then the "bb" array in
     * the decrypted map, then one fixed unit. An empty field or an empty array falls through to
     * the next source.
     */
    public String[] getBannerBigUnits(Context context) {
        loadConfig(context);
        if (bannerBigIds != null && bannerBigIds.length() != 0) {
            return parseUnitIds(bannerBigIds);
        }
        String[] units = null;
        if (adUnitMap != null) {
            units = adUnitMap.get("bb");
        }
        if (units != null && units.length > 0) {
            return units;
        }
        // Returned whenever neither the instance field nor the map gives a non-empty list.
        return new String[]{"ca-app-pub-3940256099942544/6300978111"};
    }

    /**
     * Same order as the other getters, using the "i" key. hasMultipleInterstitials and the
     * publisherId derivation both read this same key.
     */
    public String[] getInterstitialUnits(Context context) {
        loadConfig(context);
        if (interstitialIds != null && interstitialIds.length() != 0) {
            return parseUnitIds(interstitialIds);
        }
        String[] units = null;
        if (adUnitMap != null) {
            units = adUnitMap.get("i");
        }
        if (units != null && units.length > 0) {
            return units;
        }
        return new String[]{"ca-app-pub-3940256099942544/1033173712"};
    }

    /**
     * Same order as the other getters, using the "r" key of the map.
     */
    public String[] getRewardedUnits(Context context) {
        loadConfig(context);
        if (rewardedIds != null && rewardedIds.length() != 0) {
            return parseUnitIds(rewardedIds);
        }
        String[] units = null;
        if (adUnitMap != null) {
            units = adUnitMap.get("r");
        }
        if (units != null && units.length > 0) {
            return units;
        }
        return new String[]{"ca-app-pub-3940256099942544/5224354917"};
    }

    /**
     * Same order as the other getters, using the "n" key of the map.
     */
    public String[] getNativeUnits(Context context) {
        loadConfig(context);
        if (nativeIds != null && nativeIds.length() != 0) {
            return parseUnitIds(nativeIds);
        }
        String[] units = null;
        if (adUnitMap != null) {
            units = adUnitMap.get("n");
        }
        if (units != null && units.length > 0) {
            return units;
        }
        return new String[]{"ca-app-pub-3940256099942544/2247696110"};
    }
}
