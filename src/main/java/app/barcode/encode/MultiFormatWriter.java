/*
 * Encodes text as a ZXing BitMatrix for a chosen barcode format by picking the matching ZXing
 * writer and passing every argument through to it unchanged. A new writer is made on each call, so
 * the class keeps no state between calls.
 */
package app.barcode.encode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

public final class MultiFormatWriter implements Writer {
   @Override
   public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
      com.google.zxing.Writer writer;
      // Switching on a null format throws NullPointerException before any writer is built.
      switch(format) {
      case AZTEC:
         writer = new AztecWriter();
         break;
      case CODABAR:
         writer = new CodaBarWriter();
         break;
      case CODE_39:
         writer = new Code39Writer();
         break;
      case CODE_93:
         writer = new Code93Writer();
         break;
      case CODE_128:
         writer = new Code128Writer();
         break;
      case DATA_MATRIX:
         writer = new DataMatrixWriter();
         break;
      case EAN_8:
         writer = new EAN8Writer();
         break;
      case EAN_13:
         writer = new EAN13Writer();
         break;
      case ITF:
         writer = new ITFWriter();
         break;
      case PDF_417:
         writer = new PDF417Writer();
         break;
      case QR_CODE:
         writer = new QRCodeWriter();
         break;
      case UPC_A:
         writer = new UPCAWriter();
         break;
      case UPC_E:
         writer = new UPCEWriter();
         break;
      // Any BarcodeFormat value without a case above, for example MAXICODE, ends here with an
      // IllegalArgumentException that names the format.
      default:
         StringBuilder message = new StringBuilder("No encoder available for format ");
         message.append(format);
         throw new IllegalArgumentException(message.toString());
      }

      // The chosen writer receives the same format it was selected for, along with the size and
      // hints; a WriterException from it reaches the caller unchanged.
      return writer.encode(contents, format, width, height, hints);
   }
}
