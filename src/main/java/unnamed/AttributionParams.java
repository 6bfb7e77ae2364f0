/*
 * Holds attribution, campaign and device data that Gson maps from JSON keys through
 * @SerializedName. The put methods copy chosen fields into a caller's map under fixed key names.
 * Free-text values are URL-decoded on the way, and defaults replace a missing country, network or
 * source. Fields with no put method are read directly.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class AttributionParams {
    /**
     * URLDecoder turns "+" into a space and %XX sequences into UTF-8 bytes. For example,
     * "New+York%2C+NY" becomes "New York, NY".
     */
    public static String decodeUrl(String source) {
        if (source != null && source.length() != 0) {
            try {
                return URLDecoder.decode(source, encoding);
            } catch (UnsupportedEncodingException | IllegalArgumentException unused) {
            }
        }
        // Reached for null or empty input, for a malformed escape such as a stray "%", and if the
        // encoding lookup fails, which cannot happen for UTF-8.
        return source;
    }

    /**
     * The map type accepts any map whose values can hold a String, such as Map<String, Object>.
     * Null fields are stored as null values, while country, network and source always get a
     * non-null value through their getters. Id fields are copied without decoding.
     */
    public void putCoreParams(Map<String, ? super String> hashMap) {
        hashMap.put("country", getCountry());
        // City is URL-decoded, but country is not.
        hashMap.put("city", decodeUrl(this.city));
        // The default is applied before decoding, so a missing network arrives as "Default".
        hashMap.put("network", decodeUrl(getNetwork()));
        hashMap.put("source", decodeUrl(getSource()));
        hashMap.put("sub", decodeUrl(this.subId));
        hashMap.put("clickId", this.clickId);
        hashMap.put("externalId", this.externalId);
        hashMap.put("user", this.user);
        hashMap.put("affiliateUser", decodeUrl(this.affiliateUser));
        hashMap.put("campaignId", this.campaignId);
        hashMap.put("landerId", this.landerId);
        hashMap.put("offerId", this.offerId);
        hashMap.put("campaignPath", decodeUrl(this.campaignPath));
    }

    /**
     * False for both null and "", so either one counts as no tid.
     */
    public boolean hasTid() {
        String str = this.tid;
        return str != null && !str.isEmpty();
    }

    /**
     * Token values are copied verbatim, nulls included, with no decoding.
     */
    public void putTokenParams(Map<String, ? super String> hashMap) {
        hashMap.put("token1", this.token1);
        hashMap.put("token2", this.token2);
        hashMap.put("token3", this.token3);
        hashMap.put("token4", this.token4);
        hashMap.put("token5", this.token5);
        hashMap.put("token6", this.token6);
        hashMap.put("token7", this.token7);
        hashMap.put("token8", this.token8);
        hashMap.put("token9", this.token9);
        hashMap.put("token10", this.token10);
        hashMap.put("token11", this.token11);
        hashMap.put("token12", this.token12);
        hashMap.put("token13", this.token13);
        hashMap.put("token14", this.token14);
        hashMap.put("token15", this.token15);
    }

    /**
     * All five UTM values are decoded, and a null one stays null.
     */
    public void putUtmParams(Map<String, ? super String> hashMap) {
        hashMap.put("utm_source", decodeUrl(this.utmSource));
        hashMap.put("utm_medium", decodeUrl(this.utmMedium));
        hashMap.put("utm_campaign", decodeUrl(this.utmCampaign));
        hashMap.put("utm_term", decodeUrl(this.utmTerm));
        hashMap.put("utm_content", decodeUrl(this.utmContent));
    }

    public String getCurrency() {
        String str = this.currency;
        // Null or empty gives "USD".
        return (str == null || str.length() == 0) ? DEFAULT_CURRENCY : this.currency;
    }

    public String getNetwork() {
        String str = this.network;
        return (str == null || str.length() == 0) ? DEFAULT : this.network;
    }

    public String getCountry() {
        String str = this.country;
        // "YY" stands in for a missing or empty country.
        return (str == null || str.length() == 0) ? "YY" : this.country;
    }

    public String getSource() {
        String str = this.source;
        return (str == null || str.length() == 0) ? DEFAULT : this.source;
    }

    /**
     * The JSON keys use "ID" in capitals while the fields use "Id". Renaming a field is harmless
     * as long as the annotation value still matches the incoming key.
     */
    @SerializedName("externalID")
    public String externalId;

    @SerializedName("campaignID")
    public String campaignId;

    @SerializedName("tid")
    public String tid;

    @SerializedName("payout")
    public String payout;

    @SerializedName("landerID")
    public String landerId;

    @SerializedName("offerID")
    public String offerId;

    @SerializedName("network")
    public String network;

    @SerializedName("source")
    public String source;

    @SerializedName("campaignPath")
    public String campaignPath;

    @SerializedName("isp")
    public String isp;

    @SerializedName("os")
    public String os;

    @SerializedName("osVersion")
    public String osVersion;

    @SerializedName("browser")
    public String browser;

    @SerializedName("browserVersion")
    public String browserVersion;

    @SerializedName("language")
    public String language;

    @SerializedName("languageIso3")
    public String languageIso3;

    @SerializedName("deviceType")
    public String deviceType;

    @SerializedName("deviceBrand")
    public String deviceBrand;

    @SerializedName("deviceModel")
    public String deviceModel;

    @SerializedName("screenResolution")
    public String screenResolution;

    @SerializedName("screenDiagonal")
    public String screenDiagonal;

    @SerializedName("conversionAction")
    public String conversionAction;

    @SerializedName("clickID")
    public String clickId;

    @SerializedName("user")
    public String user;

    @SerializedName("affiliateUser")
    public String affiliateUser;

    @SerializedName("country")
    public String country;

    @SerializedName("city")
    public String city;

    @SerializedName("sub")
    public String subId;

    @SerializedName("currency")
    public String currency;

    /**
     * Declared as Integer so that a missing key stays null rather than becoming 0.
     */
    @SerializedName("actionsCount")
    public Integer actionsCount;

    @SerializedName("installId")
    public String installId;

    @SerializedName("utm_source")
    public String utmSource;

    @SerializedName("utm_medium")
    public String utmMedium;

    @SerializedName("utm_campaign")
    public String utmCampaign;

    @SerializedName("utm_term")
    public String utmTerm;

    @SerializedName("utm_content")
    public String utmContent;

    @SerializedName("token1")
    public String token1;

    @SerializedName("token2")
    public String token2;

    @SerializedName("token3")
    public String token3;

    @SerializedName("token4")
    public String token4;

    @SerializedName("token5")
    public String token5;

    @SerializedName("token6")
    public String token6;

    @SerializedName("token7")
    public String token7;

    @SerializedName("token8")
    public String token8;

    @SerializedName("token9")
    public String token9;

    @SerializedName("token10")
    public String token10;

    @SerializedName("token11")
    public String token11;

    @SerializedName("token12")
    public String token12;

    @SerializedName("token13")
    public String token13;

    @SerializedName("token14")
    public String token14;

    @SerializedName("token15")
    public String token15;

    /**
     * A primitive, so a missing key leaves 0. The other long, int and boolean fields behave the
     * same way, defaulting to 0 or false.
     */
    @SerializedName("appVersion")
    public long appVersion;

    @SerializedName("smartVersion")
    public long smartVersion;

    @SerializedName("packageName")
    public String packageName;

    @SerializedName("androidId")
    public String androidId;

    @SerializedName("gaid")
    public String gaid;

    @SerializedName("gaidFilled")
    public boolean gaidFilled;

    @SerializedName("apiLevel")
    public int apiLevel;

    @SerializedName("osRelease")
    public String osRelease;

    @SerializedName("osIncremental")
    public String osIncremental;

    @SerializedName("osBuildNumber")
    public String osBuildNumber;

    @SerializedName("securityPatch")
    public String securityPatch;

    @SerializedName("installDate")
    public String installDate;

    @SerializedName("installTime")
    public String installTime;

    @SerializedName("installBeginTimeSeconds")
    public long installBeginTimeSeconds;

    @SerializedName("referrerClickTimeSeconds")
    public long referrerClickTimeSeconds;

    @SerializedName("installReferrer")
    public String installReferrer;

    @SerializedName("testDevice")
    public boolean testDevice;

    @SerializedName("tzRawOffset")
    public int tzRawOffset;

    /**
     * Shared default for network and source.
     */
    private static final String DEFAULT = "Default";
    private static final String DEFAULT_CURRENCY = "USD";
    /**
     * Charset name passed to URLDecoder in decodeUrl.
     */
    private static final String encoding = "UTF-8";
}
