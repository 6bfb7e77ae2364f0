package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in: the ad SDK's app settings parcel; it carries no fields that this app reads, and only goes out. */
public final class AppSettingsParcel implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
