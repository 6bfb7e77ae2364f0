package unnamed;

import za.b_2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Holds attribution values, each read and written under the key in its annotation. The put*
 * methods copy them into an outgoing parameter map.
 */
public class AttributionParams {
    /**
     * Returns null or empty input unchanged. Otherwise decodes as a UTF-8 form value, e.g.
     * "New%20York+City" becomes "New York City".
     */
    public static String decodeUrl(String source) {
        if (source != null && source.length() != 0) {
            try {
                return URLDecoder.decode(source, encoding);
            } catch (UnsupportedEncodingException unused) {
            }
        }
        // Reached for null or empty input, and if the encoding lookup fails, which cannot happen
        // for UTF-8.
        return source;
    }

    /**
     * Overwrites any existing keys and stores nulls as they are. Country, network and source never
     * come out empty, because their getters fall back to defaults.
     */
    public void putCoreParams(HashMap<String, String> hashMap) {
        hashMap.put("country", getCountry());
        hashMap.put("city", decodeUrl(this.city));
        hashMap.put("network", decodeUrl(getNetwork()));
        hashMap.put("source", decodeUrl(getSource()));
        hashMap.put("sub", decodeUrl(this.subId));
        // Ids and user are copied raw; only free-text values are URL-decoded.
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
     * True only when tid is non-null and non-empty.
     */
    public boolean hasTid() {
        String str = this.tid;
        return str != null && !str.isEmpty();
    }

    /**
     * Copies tokens raw, without decoding, and nulls are stored as they are.
     */
    public void putTokenParams(HashMap<String, String> hashMap) {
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
     * Each UTM value is URL-decoded. A null stays null.
     */
    public void putUtmParams(HashMap<String, String> hashMap) {
        hashMap.put("utm_source", decodeUrl(this.utmSource));
        hashMap.put("utm_medium", decodeUrl(this.utmMedium));
        hashMap.put("utm_campaign", decodeUrl(this.utmCampaign));
        hashMap.put("utm_term", decodeUrl(this.utmTerm));
        hashMap.put("utm_content", decodeUrl(this.utmContent));
    }

    /**
     * Falls back to "USD" when currency is null or empty.
     */
    public String getCurrency() {
        String str = this.currency;
        return (str == null || str.length() == 0) ? DEFAULT_CURRENCY : this.currency;
    }

    /**
     * Falls back to "Default" when network is null or empty.
     */
    public String getNetwork() {
        String str = this.network;
        return (str == null || str.length() == 0) ? DEFAULT : this.network;
    }

    /**
     * Falls back to "YY" when country is null or empty.
     */
    public String getCountry() {
        String str = this.country;
        return (str == null || str.length() == 0) ? "YY" : this.country;
    }

    /**
     * Falls back to "Default" when source is null or empty.
     */
    public String getSource() {
        String str = this.source;
        return (str == null || str.length() == 0) ? DEFAULT : this.source;
    }

    @b_2("externalID")
    public String externalId;

    @b_2("campaignID")
    public String campaignId;

    @b_2("tid")
    public String tid;

    @b_2("payout")
    public String payout;

    @b_2("landerID")
    public String landerId;

    @b_2("offerID")
    public String offerId;

    @b_2("network")
    public String network;

    @b_2("source")
    public String source;

    @b_2("campaignPath")
    public String campaignPath;

    @b_2("isp")
    public String isp;

    @b_2("os")
    public String os;

    @b_2("osVersion")
    public String osVersion;

    @b_2("browser")
    public String browser;

    @b_2("browserVersion")
    public String browserVersion;

    @b_2("language")
    public String language;

    @b_2("languageIso3")
    public String languageIso3;

    @b_2("deviceType")
    public String deviceType;

    @b_2("deviceBrand")
    public String deviceBrand;

    @b_2("deviceModel")
    public String deviceModel;

    @b_2("screenResolution")
    public String screenResolution;

    @b_2("screenDiagonal")
    public String screenDiagonal;

    @b_2("conversionAction")
    public String conversionAction;

    @b_2("clickID")
    public String clickId;

    @b_2("user")
    public String user;

    @b_2("affiliateUser")
    public String affiliateUser;

    @b_2("country")
    public String country;

    @b_2("city")
    public String city;

    @b_2("sub")
    public String subId;

    @b_2("currency")
    public String currency;

    @b_2("actionsCount")
    public Integer actionsCount;

    @b_2("installId")
    public String installId;

    @b_2("utm_source")
    public String utmSource;

    @b_2("utm_medium")
    public String utmMedium;

    @b_2("utm_campaign")
    public String utmCampaign;

    @b_2("utm_term")
    public String utmTerm;

    @b_2("utm_content")
    public String utmContent;

    @b_2("token1")
    public String token1;

    @b_2("token2")
    public String token2;

    @b_2("token3")
    public String token3;

    @b_2("token4")
    public String token4;

    @b_2("token5")
    public String token5;

    @b_2("token6")
    public String token6;

    @b_2("token7")
    public String token7;

    @b_2("token8")
    public String token8;

    @b_2("token9")
    public String token9;

    @b_2("token10")
    public String token10;

    @b_2("token11")
    public String token11;

    @b_2("token12")
    public String token12;

    @b_2("token13")
    public String token13;

    @b_2("token14")
    public String token14;

    @b_2("token15")
    public String token15;

    @b_2("appVersion")
    public long appVersion;

    @b_2("smartVersion")
    public long smartVersion;

    @b_2("packageName")
    public String packageName;

    @b_2("androidId")
    public String androidId;

    @b_2("gaid")
    public String gaid;

    @b_2("gaidFilled")
    public boolean gaidFilled;

    @b_2("apiLevel")
    public int apiLevel;

    @b_2("osRelease")
    public String osRelease;

    @b_2("osIncremental")
    public String osIncremental;

    @b_2("osBuildNumber")
    public String osBuildNumber;

    @b_2("securityPatch")
    public String securityPatch;

    @b_2("installDate")
    public String installDate;

    @b_2("installTime")
    public String installTime;

    @b_2("installBeginTimeSeconds")
    public long installBeginTimeSeconds;

    @b_2("referrerClickTimeSeconds")
    public long referrerClickTimeSeconds;

    @b_2("installReferrer")
    public String installReferrer;

    @b_2("testDevice")
    public boolean testDevice;

    @b_2("tzRawOffset")
    public int tzRawOffset;

    private static final String DEFAULT = "Default";
    private static final String DEFAULT_CURRENCY = "USD";
    private static final String encoding = "UTF-8";
}
