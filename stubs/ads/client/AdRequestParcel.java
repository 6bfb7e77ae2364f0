package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Stand-in: the ad SDK's safe parcel that AdRequestParcelCreator reads: fields 2 to 16, 8 a nested array of itself. */
public final class AdRequestParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdRequestParcel> CREATOR = new AdRequestParcelCreator();
    public final String text;
    public final int intField3, intField4, intField6, intField7;
    public final boolean flag5, flag9, flag10, flag11, flag12, flag13, flag14, flag15, flag16;
    public final AdRequestParcel[] children;

    public AdRequestParcel(String text, int intField3, int intField4, boolean flag5, int intField6, int intField7,
            AdRequestParcel[] children, boolean flag9, boolean flag10, boolean flag11, boolean flag12,
            boolean flag13, boolean flag14, boolean flag15, boolean flag16) {
        this.text = text;
        this.intField3 = intField3;
        this.intField4 = intField4;
        this.flag5 = flag5;
        this.intField6 = intField6;
        this.intField7 = intField7;
        this.children = children;
        this.flag9 = flag9;
        this.flag10 = flag10;
        this.flag11 = flag11;
        this.flag12 = flag12;
        this.flag13 = flag13;
        this.flag14 = flag14;
        this.flag15 = flag15;
        this.flag16 = flag16;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, text, false);
        SafeParcelWriter.writeInt(dest, 3, intField3);
        SafeParcelWriter.writeInt(dest, 4, intField4);
        SafeParcelWriter.writeBoolean(dest, 5, flag5);
        SafeParcelWriter.writeInt(dest, 6, intField6);
        SafeParcelWriter.writeInt(dest, 7, intField7);
        SafeParcelWriter.writeTypedArray(dest, 8, children, flags, false);
        SafeParcelWriter.writeBoolean(dest, 9, flag9);
        SafeParcelWriter.writeBoolean(dest, 10, flag10);
        SafeParcelWriter.writeBoolean(dest, 11, flag11);
        SafeParcelWriter.writeBoolean(dest, 12, flag12);
        SafeParcelWriter.writeBoolean(dest, 13, flag13);
        SafeParcelWriter.writeBoolean(dest, 14, flag14);
        SafeParcelWriter.writeBoolean(dest, 15, flag15);
        SafeParcelWriter.writeBoolean(dest, 16, flag16);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
