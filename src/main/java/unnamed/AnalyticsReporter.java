/*
 * Static helpers that push install attribution and ad setup to analytics. setUserProperties copies
 * the advertising id and install info (currency, country, network, source, sub) into Firebase
 * Analytics and AppMetrica profiles. sendAttribution flattens AttributionParams into one
 * Attribution event. sendAdSettings reports each ad format's unit list as an MD5 hash made by
 * md5Hex. Each method catches its own exceptions and reports them as a log line or an error event
 * instead of throwing.
 */
package unnamed;

import analytics.Analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.profile.Attribute;
import com.yandex.metrica.profile.UserProfile;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;

public final class AnalyticsReporter extends Analytics {

   public static void setUserProperties(Context context) {
      AdIdInfo idInfo = AdIdProvider.get();
      // Runs only after the ad id has finished loading and is non-empty; otherwise it just logs
      // the loaded flag and the id, or <null>.
      if (idInfo.loaded && idInfo.adId != null && idInfo.adId.length() != 0) {
         AttributionTracker tracker = AttributionTracker.getInstance(context);
         AdUnitConfig config = tracker.loadAdParams();
         AttributionParams params = tracker.loadInstallInfo(true);
         // Both profiles are written only when hasMultipleInterstitials holds for this context.
         if (config.hasMultipleInterstitials(context)) {
            Log.d("TR@CK_Events", "setting user properties, Ad ID " + idInfo.adId);

            // Firebase and AppMetrica sit in separate try blocks, so a failure in one still lets
            // the other be written.
            try {
               FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(context);
               firebase.setUserId(idInfo.adId);
               firebase.setUserProperty("currency", params.getCurrency());
               firebase.setUserProperty("country", params.getCountry());
               firebase.setUserProperty("network", params.getNetwork());
               firebase.setUserProperty("source", params.getSource());
               firebase.setUserProperty("sub", params.subId);
            } catch (Exception ex) {
               Log.d("TR@CK_Events", "Error write user properties to Firebase: " + ex.getMessage());
            }

            try {
               YandexMetrica.setUserProfileID(idInfo.adId);
               YandexMetrica.reportUserProfile(UserProfile.newBuilder()
                       .apply(Attribute.customString("currency").withValue(params.getCurrency()))
                       .apply(Attribute.customString("country").withValue(params.getCountry()))
                       .apply(Attribute.customString("network").withValue(params.getNetwork()))
                       .apply(Attribute.customString("source").withValue(params.getSource()))
                       .apply(Attribute.customString("sub").withValue(params.subId)).build());
            } catch (Exception ex) {
               Log.d("TR@CK_Events", "Error write user properties to Yandex: " + ex.getMessage());
            }
         } else {
            Log.d("TR@CK_Events", "Abort setting user properties - revenue tracking unavailable");
         }

      } else {
         StringBuilder builder = new StringBuilder("Skip setting user properties, Ad ID loaded ")
                 .append(idInfo.loaded)
                 .append(" = ");
         String adId = idInfo.adId;
         builder.append(adId == null ? "<null>" : adId);
         Log.d("TR@CK_Events", builder.toString());
      }

   }

   public static void sendAttribution(Context context, AttributionParams attParams)
   {
      try
      {
         String ver = Long.valueOf(AttributionTracker.getVersionCode(context)).toString();
         // The double-brace map is an anonymous HashMap subclass; ver and attParams are read from
         // the enclosing method and must stay effectively final.
         HashMap<String, Object> map = new HashMap<String, Object>() {
            {
               this.put("install_date_UTC", attParams.installDate);
               this.put("install_time_UTC", attParams.installTime);
               this.put("install_version", attParams.appVersion);
               this.put("version", ver);
               this.put("smart_ver", Integer.valueOf(64));
            }
         };
         map.put("currency", attParams.getCurrency());
         map.put("payout", attParams.payout);
         map.put("conversionAction", attParams.conversionAction);
         // The helper calls add their keys into the same map, and any later put replaces an
         // earlier value stored under the same key.
         attParams.putCoreParams(map);
         map.put("ISP", attParams.isp);
         map.put("browser", attParams.browser);
         map.put("browserVersion", attParams.browserVersion);
         map.put("OS", attParams.os);
         map.put("osVersion", attParams.osVersion);
         map.put("language", attParams.language);
         map.put("deviceType", attParams.deviceType);
         map.put("deviceBrand", attParams.deviceBrand);
         map.put("deviceModel", attParams.deviceModel);
         map.put("screenResolution", attParams.screenResolution);
         map.put("screenDiagonal", attParams.screenDiagonal);
         attParams.putUtmParams(map);
         attParams.putTokenParams(map);
         Analytics.logEvent(context, "Attribution", map);
      }
      catch(Exception error)
      {
         // A failure anywhere while building the map drops the Attribution event and logs
         // AttributionLogError, with the message and stack trace, in its place.
         Analytics.logEventParams(context, "AttributionLogError",
                 "error", error.getMessage(), "stackTrace",
                 Arrays.toString(error.getStackTrace()));
      }
   }

   public static void sendAdSettings(final Context context, AdUnitConfig config) {
      String[] bannerUnits;
      try {
         String intrJoin = TextUtils.join(",", config.getInterstitialUnits(context));
         String rewaJoin = TextUtils.join(",", config.getRewardedUnits(context));
         // loadConfig runs before the static adUnitMap is read below.
         AdUnitConfig.loadConfig(context);
         String bProp = config.bannerIds;
         // Banner units come from bannerIds when it is set; otherwise from the adUnitMap entry b
         // when that has at least one id; otherwise from a single built-in unit id.
         if (bProp == null || bProp.length() == 0) {
            HashMap<String, String[]> ids = AdUnitConfig.adUnitMap;
            String[] mapped = ids == null ? null : ids.get("b");
            if (mapped != null && mapped.length > 0) {
               bannerUnits = mapped;
            } else {
               bannerUnits = new String[]{"ca-app-pub-3940256099942544/6300978111"};
            }
         } else {
            bannerUnits = AdUnitConfig.parseUnitIds(config.bannerIds);
         }

         String bsmaJoin = TextUtils.join(",", bannerUnits);
         String bmedJoin = TextUtils.join(",", config.getBannerBigUnits(context));
         String natiJoin = TextUtils.join(",", config.getNativeUnits(context));
         Log.d("TR@CK_Events", "Parsed interstitials " + intrJoin);
         Log.d("TR@CK_Events", "Parsed rewardeds " + rewaJoin);
         Log.d("TR@CK_Events", "Parsed banners " + bsmaJoin);
         Log.d("TR@CK_Events", "Parsed big banners " + bmedJoin);
         Log.d("TR@CK_Events", "Parsed native ads " + natiJoin);

         // Only a null join maps to default; an empty list joins to an empty string and is still
         // hashed.
         final String intr = intrJoin != null ? md5Hex(intrJoin) : "default";
         final String rewa = rewaJoin != null ? md5Hex(rewaJoin) : "default";
         final String bsma = bsmaJoin != null ? md5Hex(bsmaJoin) : "default";
         final String bmed = bmedJoin != null ? md5Hex(bmedJoin) : "default";
         final String nati = natiJoin != null ? md5Hex(natiJoin) : "default";

         // The event carries only the five hashes, so identical unit lists produce identical
         // values across installs.
         Analytics.logEvent(context, "AdSettingsApplied", new HashMap<String, Object>() {
            {
               this.put("INTR", intr);
               this.put("REWA", rewa);
               this.put("BSMA", bsma);
               this.put("BMED", bmed);
               this.put("NATI", nati);
            }
         });
         Log.d("TR@CK_Events", "AdSettingsApplied intr=" + intr + ", bsma=" + bsma + ", bmed=" + bmed);
      } catch (Exception ex) {
         Analytics.logEventParams(context, "AdSettingsApplyError",
                 "error", ex.getMessage(),
                 "stackTrace", Arrays.toString(ex.getStackTrace()));
      }
   }

   /**
    * Returns the MD5 of the string's bytes in the platform default charset as 32 characters, two
    * per digest byte, taken from AesDecryptor.hexDigits. If hashing throws, the input comes back
    * unchanged; a null input throws inside the try and so returns null.
    */
   public static String md5Hex(String input) {
      String result;
      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         digest.update(input.getBytes());
         byte[] hash = digest.digest();
         char[] chars = new char[hash.length * 2];

         for (int i = 0; i < hash.length; ++i) {
            // Masking with 255 turns a signed byte into 0..255, so the nibble indexes stay
            // non-negative; byte -1 becomes 255 and gives index 15 twice, while byte 60 gives
            // indices 3 and 12.
            int value = hash[i] & 255;
            int j = i * 2;
            char[] digits = AesDecryptor.hexDigits;
            chars[j] = digits[value >>> 4];
            chars[j + 1] = digits[value & 15];
         }

         result = new String(chars);
      } catch (Exception ex) {
         ex.printStackTrace();
         result = input;
      }

      return result;
   }
}
