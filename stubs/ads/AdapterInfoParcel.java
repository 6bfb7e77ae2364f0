package ads;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in: the ad SDK's mediation adapter status parcel; it carries no fields that this app reads. */
public final class AdapterInfoParcel implements Parcelable {
    public static final Creator<AdapterInfoParcel> CREATOR = new Creator<AdapterInfoParcel>() {
        @Override
        public AdapterInfoParcel createFromParcel(Parcel source) {
            return new AdapterInfoParcel();
        }

        @Override
        public AdapterInfoParcel[] newArray(int size) {
            return new AdapterInfoParcel[size];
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
