/*
 * Immutable parcelable version record, written as a SafeParcel object with four tagged fields.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SdkVersionInfo extends AbstractSafeParcelable {
   public static final Parcelable.Creator<SdkVersionInfo> CREATOR;
   public final String label;
   public final long timestamp;
   public final int majorVersion;
   public final int minorVersion;

   /**
    * The constructor order (major, minor, timestamp, label) differs from the field ids used when
    * writing, where label is id 3 and timestamp is id 4.
    */
   public SdkVersionInfo(int majorVersion, int minorVersion, long timestamp, String label) {
      this.majorVersion = majorVersion;
      this.minorVersion = minorVersion;
      this.label = label;
      this.timestamp = timestamp;
   }

   static {
      CREATOR = new SdkVersionInfoCreator();
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, majorVersion);
      SafeParcelWriter.writeInt(parcel, 2, minorVersion);
      // Because the last argument is false, a null label is left out of the parcel rather than
      // written as a null marker.
      SafeParcelWriter.writeString(parcel, 3, label, false);
      SafeParcelWriter.writeLong(parcel, 4, timestamp);
      SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
   }
}
