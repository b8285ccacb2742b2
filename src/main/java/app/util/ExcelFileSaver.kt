/*
 * Copies an exported .xls file into the public Download folder and offers sharing and a
 * confirmation dialog. On Android 10 and later the copy goes through a MediaStore Downloads entry,
 * while earlier versions write directly into the public directory. Both routes return a
 * SavedExcelFile whose path showSavedDialog displays. shareFile exposes the local file through the
 * app's FileProvider.
 */
package app.util

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider

import app.dialog.ConfirmDialog2

import java.io.File
import java.io.IOException

object ExcelFileSaver {
    /**
     * Holds the result of a save: path is the display path in Download, and uri is set only for
     * the MediaStore route.
     */
    data class SavedExcelFile(
        val path: String,
        val uri: Uri? = null
    )

    @Throws(IOException::class)
    fun saveToDownloads(context: Context, filePath: String): SavedExcelFile {
        val sourceFile = File(filePath)
        if (!sourceFile.exists() || !sourceFile.isFile) {
            throw IllegalArgumentException("源文件不存在")
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveViaMediaStore(context, sourceFile)
        }

        val downloadsRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        if (!downloadsRoot.exists()) {
            downloadsRoot.mkdirs()
        }

        /**
         * A file with the same name in Download is overwritten by this copy.
         */
        val destFile = File(downloadsRoot, sourceFile.name)
        sourceFile.inputStream().use { input ->
            destFile.outputStream().use { output ->
                input.copyTo(output)
            }
        }
        return SavedExcelFile(path = destFile.absolutePath)
    }

    @Throws(IOException::class)
    private fun saveViaMediaStore(context: Context, sourceFile: File): SavedExcelFile {
        val resolver = context.contentResolver
        val contentValues = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, sourceFile.name)
            put(MediaStore.Downloads.MIME_TYPE, "application/vnd.ms-excel")
            put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            // IS_PENDING set to 1 hides the entry from other apps until the copy finishes and the
            // flag is cleared below.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
            ?: throw IllegalStateException("无法创建Download文件")

        try {
            resolver.openOutputStream(uri)?.use { output ->
                sourceFile.inputStream().use { input ->
                    input.copyTo(output)
                }
            } ?: throw IllegalStateException("无法写入Download文件")

            val doneValues = ContentValues().apply {
                put(MediaStore.MediaColumns.IS_PENDING, 0)
            }
            resolver.update(uri, doneValues, null, null)
        } catch (e: Exception) {
            // On any failure the half-written entry is removed before the exception is rethrown.
            resolver.delete(uri, null, null)
            throw e
        }

        val publicDownloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The returned path is built from the display name for showing to the user. MediaStore may
        // store the entry under a different name if that one is taken, so the uri is the reliable
        // handle.
        return SavedExcelFile(
            path = File(publicDownloads, sourceFile.name).absolutePath,
            uri = uri
        )
    }

    fun shareFile(activity: Activity, title: String, filePath: String) {
        val file = File(filePath)
        if (!file.exists() || !file.isFile) {
            return
        }
        // The authority must match a FileProvider declared as packageName.fileprovider whose paths
        // cover this file, or getUriForFile throws IllegalArgumentException.
        val fileUri = FileProvider.getUriForFile(
            activity,
            "${activity.packageName}.fileprovider",
            file
        )
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/vnd.ms-excel"
            putExtra(Intent.EXTRA_STREAM, fileUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(shareIntent, title))
    }

    fun showSavedDialog(activity: Activity, savedFile: SavedExcelFile) {
        ConfirmDialog2(
            activity,
            "保存成功",
            "文件已保存到Download目录：\n${savedFile.path}",
            "知道了",
            ""
        ).show()
    }
}
