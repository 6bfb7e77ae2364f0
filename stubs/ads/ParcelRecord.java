package ads;

import android.os.Bundle;
import android.os.Parcel;

/** Stand-in: the ad SDK's record that ParcelCreator reads, a bundle of values. */
public final class ParcelRecord {
    public final Bundle values;

    public ParcelRecord(Parcel parcel) {
        this.values = parcel.readBundle(ParcelRecord.class.getClassLoader());
    }
}
