package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import parceling.ParcelReader;

public final class AdRequestParcelCreator implements Parcelable.Creator {
   @Override
   public final Object[] newArray(int size) {
      return new AdRequestParcel[size];
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.readHeaderEnd(parcel);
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
               text = ParcelReader.readString(parcel, header);
               break;
            case '\u0003':
               intField3 = ParcelReader.readInt(parcel, header);
               break;
            case '\u0004':
               intField4 = ParcelReader.readInt(parcel, header);
               break;
            case '\u0005':
               flag5 = ParcelReader.readBoolean(parcel, header);
               break;
            case '\u0006':
               intField6 = ParcelReader.readInt(parcel, header);
               break;
            case '\u0007':
               intField7 = ParcelReader.readInt(parcel, header);
               break;
            case '\b':
               children = ParcelReader.readTypedArray(parcel, header, AdRequestParcel.CREATOR);
               break;
            case '\t':
               flag9 = ParcelReader.readBoolean(parcel, header);
               break;
            case '\n':
               flag10 = ParcelReader.readBoolean(parcel, header);
               break;
            case '\u000b':
               flag11 = ParcelReader.readBoolean(parcel, header);
               break;
            case '\f':
               flag12 = ParcelReader.readBoolean(parcel, header);
               break;
            case '\r':
               flag13 = ParcelReader.readBoolean(parcel, header);
               break;
            case '\u000e':
               flag14 = ParcelReader.readBoolean(parcel, header);
               break;
            case '\u000f':
               flag15 = ParcelReader.readBoolean(parcel, header);
               break;
            case '\u0010':
               flag16 = ParcelReader.readBoolean(parcel, header);
               break;
            default:
               ParcelReader.skipField(parcel, header);
         }
      }

      ParcelReader.checkEnd(parcel, end);
      return new AdRequestParcel(text, intField3, intField4, flag5, intField6, intField7, children, flag9, flag10, flag11, flag12, flag13, flag14, flag15, flag16);
   }
}
