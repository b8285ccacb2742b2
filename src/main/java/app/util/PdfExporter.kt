/*
 * Shares a PDF through the app's FileProvider: the path becomes a content URI under the package's
 * fileprovider authority, offered in a share chooser.
 */
package app.util

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/**
 * Hands a finished PDF to another app through the share chooser.
 */
class PdfExporter(private val activity: Activity) {
    fun export(filePath: String) {
        // Throws if the path lies outside the roots the provider is configured for.
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", File(filePath))
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "application/pdf"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Without this flag the chosen app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, "导出PDF"))
    }
}
