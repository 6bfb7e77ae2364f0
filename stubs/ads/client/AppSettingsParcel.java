package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in: the ad SDK's app settings parcel; it carries no fields that this app reads. */
public final class AppSettingsParcel implements Parcelable {
    public static final Creator<AppSettingsParcel> CREATOR = new Creator<AppSettingsParcel>() {
        @Override
        public AppSettingsParcel createFromParcel(Parcel source) {
            return new AppSettingsParcel();
        }

        @Override
        public AppSettingsParcel[] newArray(int size) {
            return new AppSettingsParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
