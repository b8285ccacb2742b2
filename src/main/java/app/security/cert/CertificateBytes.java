/*
 * Represents certificate bytes that are compared through a hash fixed at construction plus a full
 * byte comparison. Subclasses supply getBytes; zzc returns the stored hash and zzd wraps those
 * bytes in an ObjectWrapper. equals calls the same two methods on the other object, checking the
 * cheap hash first and comparing the full bytes only when the hashes match.
 */
package app.security.cert;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.zzaa;
import com.google.android.gms.common.internal.zzz;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertificateBytes extends zzz {
   public final int hash;

   public CertificateBytes(byte[] prefix) {
      // Only the first 25 bytes are used to compute the hash
      boolean lengthOk;
      if (prefix.length == 25) {
         lengthOk = true;
      } else {
         lengthOk = false;
      }

      // A prefix of any other length throws IllegalArgumentException here, before the hash is set.
      Preconditions.checkArgument(lengthOk);
      this.hash = Arrays.hashCode(prefix);
   }

   /**
    * Encodes one byte per char in ISO-8859-1. Java always supports that charset, so the catch only
    * turns the checked exception into an error.
    */
   public static byte[] toLatin1Bytes(String value) {
      try {
         byte[] bytes = value.getBytes("ISO-8859-1");
         return bytes;
      } catch (UnsupportedEncodingException e) {
         throw new AssertionError(e);
      }
   }

   @Override
   public final IObjectWrapper zzd() {
      return ObjectWrapper.wrap(this.getBytes());
   }

   public abstract byte[] getBytes();

   @Override
   public final int zzc() {
      return this.hash;
   }

   @Override
   public final int hashCode() {
      return this.hash;
   }

   @Override
   public final boolean equals(Object other) {
      if (other != null && other instanceof zzaa) {
         boolean hashDiffers;
         try {
            hashDiffers = ((zzaa)other).zzc() != this.hash;
         } catch (RemoteException e) {
            return false;
         }

         if (hashDiffers) {
            return false;
         }

         IObjectWrapper wrapper;
         try {
            wrapper = ((zzaa)other).zzd();
         } catch (RemoteException e) {
            return false;
         }

         // A null wrapper from the other object counts as unequal, as does a RemoteException from
         // either call above.
         if (wrapper == null) {
            return false;
         }

         byte[] otherBytes = (byte[])ObjectWrapper.unwrap(wrapper);
         return Arrays.equals(this.getBytes(), otherBytes);
      } else {
         return false;
      }
   }
}
