package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdRequestParcelCreator implements Parcelable.Creator {
   @Override
   public final Object[] newArray(int size) {
      return new AdRequestParcel[size];
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      String text = null;
      AdRequestParcel[] children = null;
      int intField3 = 0;
      int intField4 = 0;
      boolean flag5 = false;
      int intField6 = 0;
      int intField7 = 0;
      boolean flag9 = false;
      boolean flag10 = false;
      boolean flag11 = false;
      boolean flag12 = false;
      boolean flag13 = false;
      boolean flag14 = false;
      boolean flag15 = false;
      boolean flag16 = false;
      while (parcel.dataPosition() < end) {
         int header = parcel.readInt();
         switch ((char)header) {
            case '\u0002':
               text = SafeParcelReader.createString(parcel, header);
               break;
            case '\u0003':
               intField3 = SafeParcelReader.readInt(parcel, header);
               break;
            case '\u0004':
               intField4 = SafeParcelReader.readInt(parcel, header);
               break;
            case '\u0005':
               flag5 = SafeParcelReader.readBoolean(parcel, header);
               break;
            case '\u0006':
               intField6 = SafeParcelReader.readInt(parcel, header);
               break;
            case '\u0007':
               intField7 = SafeParcelReader.readInt(parcel, header);
               break;
            case '\b':
               children = SafeParcelReader.createTypedArray(parcel, header, AdRequestParcel.CREATOR);
               break;
            case '\t':
               flag9 = SafeParcelReader.readBoolean(parcel, header);
               break;
            case '\n':
               flag10 = SafeParcelReader.readBoolean(parcel, header);
               break;
            case '\u000b':
               flag11 = SafeParcelReader.readBoolean(parcel, header);
               break;
            case '\f':
               flag12 = SafeParcelReader.readBoolean(parcel, header);
               break;
            case '\r':
               flag13 = SafeParcelReader.readBoolean(parcel, header);
               break;
            case '\u000e':
               flag14 = SafeParcelReader.readBoolean(parcel, header);
               break;
            case '\u000f':
               flag15 = SafeParcelReader.readBoolean(parcel, header);
               break;
            case '\u0010':
               flag16 = SafeParcelReader.readBoolean(parcel, header);
               break;
            default:
               SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      SafeParcelReader.ensureAtEnd(parcel, end);
      return new AdRequestParcel(text, intField3, intField4, flag5, intField6, intField7, children, flag9, flag10, flag11, flag12, flag13, flag14, flag15, flag16);
   }
}
