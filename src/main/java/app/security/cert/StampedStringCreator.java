/*
 * Rebuilds a Feature from a safe-parcel stream: field 1 is read as a String, field 2 as an int and
 * field 3 as a long, and unknown ids are skipped.
 */
package app.security.cert;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StampedStringCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      String text = null;
      int intValue = 0;
      // The long defaults to -1 when field 3 is absent, while the int defaults to 0 and the text
      // to null.
      long stamp = -1L;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         int fieldId = SafeParcelReader.getFieldId(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  SafeParcelReader.skipUnknownField(parcel, header);
               } else {
                  stamp = SafeParcelReader.readLong(parcel, header);
               }
            } else {
               intValue = SafeParcelReader.readInt(parcel, header);
            }
         } else {
            text = SafeParcelReader.createString(parcel, header);
         }
      }

      // Throws if the parcel position is not exactly at the end read from the header.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new Feature(text, intValue, stamp);
   }

   @Override
   public final Object[] newArray(int size) {
      return new Feature[size];
   }
}
