/*
 * Rebuilds an IntentInfo from a safe-parcel stream by reading tagged fields until the end given by
 * the object header. Fields 1 and 2 are ints, field 3 is a PendingIntent and field 4 is a String.
 * Absent fields stay 0 or null, and unknown ids are skipped.
 */
package app.security.cert;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntentInfoCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int firstValue = 0;
      String text = null;
      PendingIntent pendingIntent = null;
      int secondValue = 0;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         // Fields may arrive in any order, since each header carries its own id.
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            firstValue = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            secondValue = SafeParcelReader.readInt(parcel, header);
            break;
         case 3:
            pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
            break;
         case 4:
            text = SafeParcelReader.createString(parcel, header);
            break;
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // Throws if reading did not stop exactly at the recorded end.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new IntentInfo(firstValue, secondValue, pendingIntent, text);
   }

   @Override
   public final Object[] newArray(int size) {
      // Returns an array of nulls of the requested size.
      return new IntentInfo[size];
   }
}
