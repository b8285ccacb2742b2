/*
 * Gathers the two entries of CertificateList into one static array, built once when the class is
 * initialized.
 */
package app.security.cert;

public final class KnownCertificates {
   public static final CertificateBytes[] KNOWN_CERTS;

   static {
      CertificateBytes[] certificates = new CertificateBytes[]{CertificateList.PRIMARY_CERT, CertificateList.SECONDARY_CERT};
      KNOWN_CERTS = certificates;
   }
}
