package ads.client;

import ads.AdapterCreator;
import ads.OnAdInspectorCallback;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;

/** Stand-in: the ad SDK's settings manager binder interface (IMobileAdsSettingManager). */
public interface AdsSettingsManager extends IInterface {
    void start();

    void initialize(IObjectWrapper wrapper, String argument);

    void registerAdapterCreator(AdapterCreator creator);

    void setOnAdInspectorCallback(OnAdInspectorCallback callback);

    List getAdapterList();

    void setAppSettings(AppSettingsParcel settings);

    void setPlugin(String plugin);
}
