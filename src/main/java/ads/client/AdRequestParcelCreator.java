/*
 * Rebuilds an AdRequestParcel from its SafeParcel form. It reads the object header to find the end
 * offset, then walks the tagged fields up to that offset, storing each known id in a local and
 * skipping unknown ones. Any field missing from the parcel keeps its default of null, 0 or false.
 * The locals are then passed to the constructor in a fixed order.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdRequestParcelCreator implements Parcelable.Creator<AdRequestParcel> {
   @Override
   public final AdRequestParcel[] newArray(int size) {
      return new AdRequestParcel[size];
   }

   @Override
   public final AdRequestParcel createFromParcel(Parcel parcel) {
      // Returns the absolute data position where this object ends, which bounds the loop below.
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
      // If an id appears twice, the later value overwrites the earlier one; for example, id 3 with
      // 5 followed by id 3 with 9 gives intField3 = 9.
      while (parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch (SafeParcelReader.getFieldId(header)) {
            case 2:
               text = SafeParcelReader.createString(parcel, header);
               break;
            case 3:
               intField3 = SafeParcelReader.readInt(parcel, header);
               break;
            case 4:
               intField4 = SafeParcelReader.readInt(parcel, header);
               break;
            case 5:
               flag5 = SafeParcelReader.readBoolean(parcel, header);
               break;
            case 6:
               intField6 = SafeParcelReader.readInt(parcel, header);
               break;
            case 7:
               intField7 = SafeParcelReader.readInt(parcel, header);
               break;
            case 8:
               // Field 8 holds a nested array of the same type, decoded recursively through
               // AdRequestParcel.CREATOR.
               children = SafeParcelReader.createTypedArray(parcel, header, AdRequestParcel.CREATOR);
               break;
            case 9:
               flag9 = SafeParcelReader.readBoolean(parcel, header);
               break;
            case 10:
               flag10 = SafeParcelReader.readBoolean(parcel, header);
               break;
            case 11:
               flag11 = SafeParcelReader.readBoolean(parcel, header);
               break;
            case 12:
               flag12 = SafeParcelReader.readBoolean(parcel, header);
               break;
            case 13:
               flag13 = SafeParcelReader.readBoolean(parcel, header);
               break;
            case 14:
               flag14 = SafeParcelReader.readBoolean(parcel, header);
               break;
            case 15:
               flag15 = SafeParcelReader.readBoolean(parcel, header);
               break;
            case 16:
               flag16 = SafeParcelReader.readBoolean(parcel, header);
               break;
            default:
               // Unknown ids are skipped by their encoded size so that later fields still decode;
               // this includes id 1, which has no case here.
               SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // Throws if reading did not stop exactly at end, so a field that runs past the object is
      // rejected.
      SafeParcelReader.ensureAtEnd(parcel, end);
      // Argument order differs from field id order: children (id 8) is passed seventh, right after
      // intField7.
      return new AdRequestParcel(text, intField3, intField4, flag5, intField6, intField7, children, flag9, flag10, flag11, flag12, flag13, flag14, flag15, flag16);
   }
}
