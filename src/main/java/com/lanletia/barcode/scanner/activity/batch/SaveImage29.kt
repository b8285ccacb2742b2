/*
 * Saves a scan result's bitmap as a JPEG in the shared image collection through MediaStore. The
 * name joins a timestamp with the scanned text. On API 29 and up the image goes under a Pictures
 * subfolder named after the scan's file record. A successful write is passed to the media scanner;
 * a failed insert shows a toast on the main thread.
 */
package com.lanletia.barcode.scanner.activity.batch

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.format.DateFormat
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BatchScanActivity.saveImage29(
    scanResultBean: ScanResultBean,
    toBitmap: Bitmap
) {
    val contentValues = ContentValues()
    // 这里构造文件名称为：年月日时分秒_文本内容(100字)
    val txtValue = scanResultBean.txtValue.toString()
    // A 150-character text keeps only its first 100 characters after the 14-digit stamp and
    // underscore; shorter text is used whole.
    val fileName = DateFormat.format(
        "yyyyMMddHHmmss",
        System.currentTimeMillis()
    ).toString() + "_" + if (txtValue.length > 100) txtValue.substring(0,100) else txtValue

    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
    contentValues.put(
        MediaStore.MediaColumns.MIME_TYPE,
        "image/jpeg"
    )

    // The file record is looked up by the scan's fileId; its fileName becomes the last folder of
    // the relative path.
    val fileById = BCDataBase.getInstance().filesDao.getFileById(scanResultBean.fileId)
    // RELATIVE_PATH is only set from API 29, so on older versions the looked-up record goes
    // unused.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        contentValues.put(
            MediaStore.MediaColumns.RELATIVE_PATH,
            Environment.DIRECTORY_PICTURES + "/条码扫描宝/" + fileById.fileName
        )
    }

    // A null Uri from insert skips the write and falls through to the failed-save toast below.
    contentResolver.insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        contentValues
    )?.let { insertUri ->
        //将bitmap写到SD卡指定位置的文件中
        contentResolver.openOutputStream(
            insertUri
        )?.use {
            // Quality 100 writes the JPEG at maximum quality; use closes the stream whether or not
            // compress succeeds.
            if (toBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)) {
                MediaScannerConnection.scanFile(
                    this,
                    arrayOf(insertUri.path),
                    null
                ) { path, uri ->
                    val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE").apply {
                        data = uri
                    }
                    sendBroadcast(intent)
                }
            } else {
                showSaveToast("保存失败！")
            }

        }
    } ?: kotlin.run {
        try {
            // The failed-save toast is shown on the main dispatcher, and any exception it throws
            // is only printed.
            withContext(Dispatchers.Main) {
                showSaveFailedToast(this@saveImage29)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
