/*
 * Replaces PdfDocument with a bitmap-backed version. startPage hands callers a Canvas over a new
 * ARGB bitmap the size of the page, finishPage does nothing because the drawing is already in that
 * bitmap, and writeTo turns the collected bitmaps into a minimal PDF with one full-page RGB image
 * per page.
 */
package com.lanletia.barcode.scanner.activity.draw

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.zip.DeflaterOutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers

/**
 * Stand-in for the platform's PDF engine, which Robolectric lacks: each page is drawn on a bitmap
 * and writeTo writes a PDF with one image page per bitmap.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    @RealObject
    private lateinit var document: PdfDocument
    /**
     * Holds one bitmap per startPage call, in call order; nothing removes them, so each writeTo
     * emits every page started so far.
     */
    private val pages = mutableListOf<Bitmap>()

    @Implementation
    protected fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        val bitmap = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)
        pages.add(bitmap)
        // Page's (Canvas, PageInfo) constructor is not public, so it is opened by reflection; the
        // canvas wraps the bitmap just added.
        val page = PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
        page.isAccessible = true
        return page.newInstance(Canvas(bitmap), info)
    }

    @Implementation
    protected fun finishPage(page: PdfDocument.Page) = Unit

    @Implementation
    protected fun close() {
        // Closes only the object in the real document's mCloseGuard field; the page bitmaps stay
        // in the list.
        ReflectionHelpers.callInstanceMethod<Any>(ReflectionHelpers.getField(document, "mCloseGuard"), "close")
    }

    @Implementation
    protected fun writeTo(out: OutputStream) {
        written = pages.toList()
        val pdf = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        // An object's number is offsets.size after the add, so objects are numbered in call order,
        // and the recorded byte offset feeds the xref table.
        fun obj(head: String, stream: ByteArray? = null) {
            offsets.add(pdf.size())
            pdf.write("${offsets.size} 0 obj\n$head\n".toByteArray())
            if (stream != null) pdf.write("stream\n".toByteArray() + stream + "\nendstream\n".toByteArray())
            pdf.write("endobj\n".toByteArray())
        }
        pdf.write("%PDF-1.4\n".toByteArray())
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        // Page i takes objects 3+3i (page), 4+3i (content) and 5+3i (image); with two pages Kids
        // is [3 0 R 6 0 R] and the last object is 8.
        obj("<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${3 + it * 3} 0 R" }}] /Count ${pages.size} >>")
        pages.forEachIndexed { i, bitmap ->
            val w = bitmap.width
            val h = bitmap.height
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /XObject << /Im ${5 + i * 3} 0 R >> >> /Contents ${4 + i * 3} 0 R >>")
            // The cm matrix scales the unit image square up to the whole w by h page.
            val draw = "q $w 0 0 $h 0 0 cm /Im Do Q".toByteArray()
            obj("<< /Length ${draw.size} >>", draw)
            val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
            // write(int) keeps only the low byte, so the three shifts emit red, green and blue of
            // each ARGB pixel and alpha is dropped; the deflate output matches /FlateDecode.
            val rgb = ByteArrayOutputStream().also { bytes ->
                DeflaterOutputStream(bytes).use { z -> pixels.forEach { z.write(it shr 16); z.write(it shr 8); z.write(it) } }
            }.toByteArray()
            obj("<< /Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length ${rgb.size} >>", rgb)
        }
        val xref = pdf.size()
        // Entry 0 is the free-list head, so the count and Size are one more than the object count,
        // for example 9 for two pages.
        pdf.write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n".toByteArray())
        // Zero-padding to ten digits keeps every xref entry at exactly 20 bytes.
        offsets.forEach { pdf.write(String.format("%010d 00000 n \n", it).toByteArray()) }
        pdf.write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        out.write(pdf.toByteArray())
    }

    companion object {
        /** The pages of the last document written. */
        var written: List<Bitmap> = emptyList()
    }
}
