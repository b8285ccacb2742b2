/*
 * Wraps a byte array whose first 25 bytes feed the parent's hash, while getBytes returns the whole
 * array as given.
 */
package app.security.cert;

import java.util.Arrays;

public final class ByteArrayCertificate extends CertificateBytes {
   public final byte[] bytes;

   public ByteArrayCertificate(byte[] bytes) {
      super(Arrays.copyOfRange(bytes, 0, 25));
      this.bytes = bytes;
   }

   @Override
   public final byte[] getBytes() {
      return this.bytes;
   }
}
