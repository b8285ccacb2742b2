package app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import app.barcode.encode.MultiFormatWriter
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object BarcodeBitmapEncoder {
    // Height of the band the content text is written in, below the code.
    private const val TEXT_HEIGHT = 40

    /**
     * The bitmap is width x height; with isDisplayValue the bars take the top part and the content
     * is written in the band below them. Content the format cannot hold throws.
     */
    fun createBarcodeBitmap(
        content: String?, format: BarcodeFormat, width: Int, height: Int, isDisplayValue: Boolean,
        foregroundColor: Int, backgroundColor: Int
    ): Bitmap {
        val codeHeight = if (isDisplayValue) height - TEXT_HEIGHT else height
        val matrix = MultiFormatWriter().encode(content, format, width, codeHeight, null)
        val bitmap = toBitmap(matrix, height, foregroundColor, backgroundColor)
        if (isDisplayValue) drawText(bitmap, content, codeHeight, foregroundColor)
        return bitmap
    }

    /**
     * A size x size QR code (UTF-8, highest error correction so a logo in the middle fifth still
     * scans); with isDisplayValue the content is written in a band below it.
     */
    fun createQrCodeBitmap(
        content: String?, size: Int, logo: Bitmap?, foregroundColor: Int, backgroundColor: Int,
        isDisplayValue: Boolean
    ): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H)
        val matrix = MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        val bitmap = toBitmap(matrix, if (isDisplayValue) matrix.height + TEXT_HEIGHT else matrix.height, foregroundColor, backgroundColor)
        if (logo != null) {
            val w = matrix.width
            val h = matrix.height
            Canvas(bitmap).drawBitmap(logo, null, Rect(w * 2 / 5, h * 2 / 5, w * 3 / 5, h * 3 / 5), null)
        }
        if (isDisplayValue) drawText(bitmap, content, matrix.height, foregroundColor)
        return bitmap
    }

    private fun toBitmap(matrix: BitMatrix, height: Int, foregroundColor: Int, backgroundColor: Int): Bitmap {
        val width = matrix.width
        val pixels = IntArray(width * height) { i ->
            val y = i / width
            if (y < matrix.height && matrix[i % width, y]) foregroundColor else backgroundColor
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    private fun drawText(bitmap: Bitmap, text: String?, top: Int, color: Int) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color
        paint.textSize = TEXT_HEIGHT * 0.7f
        paint.textAlign = Paint.Align.CENTER
        Canvas(bitmap).drawText(text.orEmpty(), bitmap.width / 2f, top + TEXT_HEIGHT * 0.75f, paint)
    }
}
