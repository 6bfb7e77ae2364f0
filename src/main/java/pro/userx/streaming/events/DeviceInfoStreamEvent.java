/*
 * An immutable snapshot of app, SDK, device and screen properties is sent as a DEVICE_INFO stream
 * event, with a getter for each value and toJson for the JSON text. Its timestamp is not passed
 * in; it is read at construction from the elapsed-since-boot clock, and the OS name is fixed.
 * toJson adds the fixed fields to the base object from getJsonObject. It then adds the optional
 * ids only when they are set, and the trigger flag only when it is true.
 */
package pro.userx.streaming.events;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pro.userx.server.model.request.ThirdPartyId;

public class DeviceInfoStreamEvent extends BaseStreamEvent {

    private final String apiKey;
    private final String appPackage;
    private final String osName;
    private final String sdkVersion;
    private final int sdkVersionCode;
    private final boolean root;
    private final String deviceId;
    private final String deviceIdV2;
    private final String deviceManufacturer;
    private final String deviceModel;
    private final String appVersion;
    private final String appBuild;
    private final String osVersion;
    private final int screenWidth;
    private final int screenHeight;
    private final boolean tablet;
    private final int screenWidthDp;
    private final int screenHeightDp;
    private final String gaid;
    private final String userId;
    private final String externalDeviceId;
    /**
     * This may be null or empty, and toJson leaves it out in either case. The constructor stores
     * the map as given, without making a copy.
     */
    private final Map<ThirdPartyId, String> thirdPartyIds;
    private final boolean triggerMode;

    public DeviceInfoStreamEvent(String _apiKey, String _appPackage, String _sdkVersion, int _sdkVersionCode,
                                 boolean _isRoot, String _deviceId, String _deviceIdV2, String _deviceManufacturer,
                                 String _deviceModel, String _appVersion, String _appBuild, String _osVersion,
                                 int _screenWidth, int _screenHeight, boolean _isTablet, int _screenWidthDp, int _screenHeightDp,
                                 String _gaid, String _userId, String _externalDeviceId, Map<ThirdPartyId, String> _thirdPartyIds,
                                 boolean _isTriggerMode) {
        // elapsedRealtime counts milliseconds since boot, including deep sleep. This timestamp is
        // therefore not wall-clock time and starts again from zero after a reboot.
        super(StreamEventType.DEVICE_INFO, SystemClock.elapsedRealtime());
        this.apiKey = _apiKey;
        this.appPackage = _appPackage;
        this.osName = "ANDROID";
        this.sdkVersion = _sdkVersion;
        this.sdkVersionCode = _sdkVersionCode;
        this.root = _isRoot;
        this.deviceId = _deviceId;
        this.deviceIdV2 = _deviceIdV2;
        this.deviceManufacturer = _deviceManufacturer;
        this.deviceModel = _deviceModel;
        this.appVersion = _appVersion;
        this.appBuild = _appBuild;
        this.osVersion = _osVersion;
        this.screenWidth = _screenWidth;
        this.screenHeight = _screenHeight;
        this.tablet = _isTablet;
        this.screenWidthDp = _screenWidthDp;
        this.screenHeightDp = _screenHeightDp;
        this.gaid = _gaid;
        this.userId = _userId;
        this.externalDeviceId = _externalDeviceId;
        this.thirdPartyIds = _thirdPartyIds;
        this.triggerMode = _isTriggerMode;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAppBuild() {
        return appBuild;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceIdV2() {
        return deviceIdV2;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getExternalDeviceId() {
        return externalDeviceId;
    }

    public String getGaid() {
        return gaid;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenHeightDp() {
        return screenHeightDp;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenWidthDp() {
        return screenWidthDp;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public int getSdkVersionCode() {
        return sdkVersionCode;
    }

    public Map<ThirdPartyId, String> getThirdPartyIds() {
        return thirdPartyIds;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isRoot() {
        return root;
    }

    public boolean isTablet() {
        return tablet;
    }

    public boolean isTriggerMode() {
        return triggerMode;
    }

    @Override
    public String toJson() throws JSONException {
        // With org.json, putting a null value removes the key. A null string among these
        // unconditional fields is therefore simply absent from the output instead of being written
        // as null.
        JSONObject jObj = getJsonObject();
        jObj.put("apiKey", apiKey);
        jObj.put("appPackage", appPackage);
        jObj.put("osName", osName);
        jObj.put("sdkVersion", sdkVersion);
        jObj.put("sdkVersionCode", sdkVersionCode);
        jObj.put("root", root);
        jObj.put("deviceId", deviceId);
        jObj.put("deviceIdV2", deviceIdV2);
        jObj.put("deviceManufacturer", deviceManufacturer);
        jObj.put("deviceModel", deviceModel);
        jObj.put("appVersion", appVersion);
        jObj.put("appBuild", appBuild);
        jObj.put("osVersion", osVersion);
        jObj.put("screenWidth", screenWidth);
        jObj.put("screenHeight", screenHeight);
        jObj.put("tablet", tablet);
        jObj.put("screenWidthDp", screenWidthDp);
        jObj.put("screenHeightDp", screenHeightDp);
        // gaid, userId and externalDeviceId are omitted when null or empty.
        if (!TextUtils.isEmpty(gaid)) {
            jObj.put("gaid", gaid);
        }
        if (!TextUtils.isEmpty(userId)) {
            jObj.put("userId", userId);
        }
        if (!TextUtils.isEmpty(externalDeviceId)) {
            jObj.put("externalDeviceId", externalDeviceId);
        }
        // Enum keys are turned into their name() strings because JSONObject keys must be strings.
        // For example, one entry with key K and value "abc" yields "thirdPartyIds":{"K":"abc"}.
        if (thirdPartyIds != null && !thirdPartyIds.isEmpty()) {
            Map<String, String> jsonMap = new HashMap<>();
            for (ThirdPartyId tpid : thirdPartyIds.keySet()) {
                String name = tpid.name();
                String id = thirdPartyIds.get(tpid);
                jsonMap.put(name, id);
            }
            JSONObject tpidsObj = new JSONObject(jsonMap);
            jObj.put("thirdPartyIds", tpidsObj);
        }
        // Only true is sent. When the flag is false the key is absent, so readers must treat a
        // missing key as false.
        if (triggerMode) {
            jObj.put("triggerMode", triggerMode);
        }

        return jObj.toString();
    }
}
