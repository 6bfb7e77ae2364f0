package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in: the ad SDK's ad load request parcel; it carries no fields that this app reads. */
public final class AdLoadRequest implements Parcelable {
    public static final Creator<AdLoadRequest> CREATOR = new Creator<AdLoadRequest>() {
        @Override
        public AdLoadRequest createFromParcel(Parcel source) {
            return new AdLoadRequest();
        }

        @Override
        public AdLoadRequest[] newArray(int size) {
            return new AdLoadRequest[size];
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
