package com.lanletia.barcode.scanner.activity.draw

import android.graphics.pdf.PdfDocument
import com.lanletia.barcode.scanner.bean.DrawCodeBean
import app.dialog.LoadingDialogManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.PdfExporter

internal suspend fun BatchDrawListActivity.writePdfToFile(
    totalBatches: Int,
    batchSize: Int,
    totalItems: Int,
    list: ArrayList<DrawCodeBean>,
    pdf: PdfDocument,
    file: File
) {
    var written = false
    try {
        for (batch in 0 until totalBatches) {
            val startIndex = batch * batchSize
            // The last batch is capped at totalItems, so a shorter final batch is handled.
            val endIndex = minOf(startIndex + batchSize, totalItems)
            for (i in startIndex until endIndex) {
                drawCodeToPage(list[i], i, pdf)
            }
            // Integer percent after each finished batch: with 3 batches it reads 33, 66, then 100.
            val progress = (batch + 1) * 100 / totalBatches
            withContext(Dispatchers.Main) {
                updateSaveProgress(progress)
                if (progress >= 100) {
                    LoadingDialogManager.getInstance().dialog?.setMessage("导出中...不要退出!")
                }
            }
        }
        FileOutputStream(file).use { fos ->
            pdf.writeTo(fos)
        }
        written = true
    } catch (e: IOException) {
        // The error text is built but not reported anywhere
        "error $e"
    } finally {
        // Runs whether or not writing succeeded: the document is closed, the dialog dismissed,
        // then, only if writing succeeded, export gets the file path on the main thread.
        pdf.close()
        withContext(Dispatchers.Main) {
            finishSaveDialog()
            if (written) {
                val pdfExporter = PdfExporter(this@writePdfToFile)
                pdfExporter.export(file.absolutePath)
            }
        }
    }
}
