/*
 * Computes certificate bytes lazily through computeBytes and keeps them only weakly, so the
 * garbage collector may drop them and getBytes rebuilds them on the next call.
 */
package app.security.cert;

import java.lang.ref.WeakReference;

public abstract class WeakCachedCertificate extends CertificateBytes {
   public static final WeakReference EMPTY_REF;
   public WeakReference cachedBytes;

   static {
      // A shared reference to null, so the first getBytes always computes.
      EMPTY_REF = new WeakReference(null);
   }

   public WeakCachedCertificate(byte[] prefix) {
      super(prefix);
      this.cachedBytes = EMPTY_REF;
   }

   public abstract byte[] computeBytes();

   // Recomputes the bytes when the weakly cached copy has been collected
   @Override
   public final byte[] getBytes() {
      // Locking on this makes one thread compute while others wait. computeBytes must return the
      // same content each time, since the hash was fixed from the prefix at construction.
      synchronized(this) {
         byte[] bytes = (byte[])this.cachedBytes.get();
         if (bytes == null) {
            bytes = this.computeBytes();
            this.cachedBytes = new WeakReference(bytes);
         }

         return bytes;
      }
   }
}
