package app.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import scanhelper.ImageUtils

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BarcodeToolsTest {
    private fun scan(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true)).text
    }

    @Test
    fun validatorRules() {
        assertTrue(BarCodeValidator.isValid("ABC-123 /+%\n456"))
        assertFalse(BarCodeValidator.isValid("条码123"))
        assertFalse(BarCodeValidator.isValid(""))
        assertTrue(BarCodeValidator.startsWithLetter("x100") && !BarCodeValidator.startsWithLetter("9x"))
        assertTrue(BarCodeValidator.startsWithDigit("9x") && !BarCodeValidator.startsWithDigit("") && !BarCodeValidator.startsWithDigit("x9"))
        assertFalse(BarCodeValidator.containsSpecialChar("批次A12"))
        assertTrue(BarCodeValidator.containsSpecialChar("批次_1") && BarCodeValidator.containsSpecialChar("a b"))
        assertTrue(BarCodeValidator.isUrl("www.example.com/a?b=1") && BarCodeValidator.isUrl("https://example.com"))
        assertFalse(BarCodeValidator.isUrl("6901234567892"))
    }

    @Test
    fun drawnCodesScanBack() {
        val barcode = BarcodeBitmapEncoder.createBarcodeBitmap("ABC-123", BarcodeFormat.CODE_128, 600, 200, true, Color.BLACK, Color.WHITE)
        assertEquals(200, barcode.height)
        assertEquals("ABC-123", scan(barcode))

        val logo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val qr = BarcodeBitmapEncoder.createQrCodeBitmap("https://example.com/条码?id=7", 600, logo, Color.BLACK, Color.WHITE, true)
        assertEquals(640, qr.height)
        assertEquals(Color.RED, qr.getPixel(300, 300))
        assertEquals("https://example.com/条码?id=7", scan(qr))
        // The album path retries with colours inverted: the white margin turns black.
        assertEquals(Color.BLACK, ImageUtils.invertBitmap(barcode).getPixel(0, 0))
    }
}
