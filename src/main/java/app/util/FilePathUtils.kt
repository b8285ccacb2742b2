package app.util

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object FilePathUtils {
    /**
     * The file path behind a picked image: a file URI's own path, a storage or media document's
     * file, or the data column of a content URI; null when none is known.
     */
    fun getRealPath(context: Context, uri: Uri): String? {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val split = DocumentsContract.getDocumentId(uri).split(":")
            if (uri.authority == "com.android.externalstorage.documents") {
                if (!split[0].equals("primary", ignoreCase = true)) return null
                return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            }
            if (uri.authority == "com.android.providers.media.documents") {
                return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", arrayOf(split[1]))
            }
        }
        if (uri.scheme == "file") return uri.path
        return queryData(context, uri, null, null)
    }

    private fun queryData(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? {
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)?.use {
            if (it.moveToFirst()) return it.getString(0)
        }
        return null
    }
}
