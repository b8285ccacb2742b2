/*
 * Round-trip tests for this package's MultiFormatWriter. Each encoded matrix is turned into pixels
 * and decoded with ZXing's reader, which must return the original text. Encoding a format the
 * writer cannot produce must throw.
 */
package app.barcode.encode

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class MultiFormatWriterTest {
    private fun decode(matrix: BitMatrix, format: BarcodeFormat): String {
        // Pixels are row-major: index i maps to x = i % width and y = i / width. Set modules
        // become opaque black and the rest -1, which is opaque white 0xFFFFFFFF.
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix[i % matrix.width, i / matrix.width]) 0xFF000000.toInt() else -1
        }
        val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(matrix.width, matrix.height, pixels)))
        // PURE_BARCODE tells the reader the image is only the code, with nothing around it.
        // Limiting the formats keeps any other format from matching first.
        val hints = mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(format), DecodeHintType.PURE_BARCODE to true)
        return MultiFormatReader().decode(bitmap, hints).text
    }

    @Test
    fun encodedCodesScanBack() {
        val writer = MultiFormatWriter()
        assertEquals("https://example.com/b?id=7", decode(writer.encode("https://example.com/b?id=7", BarcodeFormat.QR_CODE, 300, 300, null), BarcodeFormat.QR_CODE))
        assertEquals("ABC-123", decode(writer.encode("ABC-123", BarcodeFormat.CODE_128, 400, 120, null), BarcodeFormat.CODE_128))
        // The 13th digit is a valid check digit: the weighted sum of the first twelve is 128, and
        // 130 - 128 = 2. EAN-13 encoding rejects a wrong one.
        assertEquals("6901234567892", decode(writer.encode("6901234567892", BarcodeFormat.EAN_13, 400, 120, null), BarcodeFormat.EAN_13))
    }

    @Test
    fun decodeOnlyFormatsAreRejected() {
        assertThrows(IllegalArgumentException::class.java) {
            // MAXICODE is not encodable here, so encode must throw IllegalArgumentException rather
            // than return a matrix.
            MultiFormatWriter().encode("1", BarcodeFormat.MAXICODE, 100, 100, null)
        }
    }
}
