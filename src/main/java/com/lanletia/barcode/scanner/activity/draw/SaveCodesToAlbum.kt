/*
 * Draws each stored code as a bitmap, saves it to the album and posts the percentage done on the
 * main thread after every item. Type 0 becomes a 600×200 CODE_128 barcode. Any other type becomes
 * a 600-pixel QR code with an optional icon.
 */
package com.lanletia.barcode.scanner.activity.draw

import android.graphics.BitmapFactory
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.DrawCodeBean
import app.util.BarcodeBitmapEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveCodesToAlbum(
    activity: BatchDrawListActivity,
    codeList: List<DrawCodeBean>,
    totalCount: Int
) {
    // Progress is cumulative integer percentage, so item 3 of 8 reports 3*100/8 = 37 and the last
    // item reports 100. An empty list runs no iterations.
    codeList.forEachIndexed { index, code ->
        val bitmap = if (code.type == 0) {
            BarcodeBitmapEncoder.createBarcodeBitmap(
                code.txtValue,
                BarcodeFormat.CODE_128,
                600,
                200,
                code.isDisplayValue == 1,
                foregroundColor = Color.parseColor(code.foreColor.toString()),
                backgroundColor = Color.parseColor(code.bgColor.toString())
            )
        } else {
            // The icon is null when imgPath is null or empty. The special marker loads the app
            // icon drawable; anything else is decoded as a file path.
            val icon = code.imgPath?.let {
                when {
                    it.isEmpty() -> null
                    it == "system_app_logo" -> BitmapFactory.decodeResource(
                        BCApplication.appContext.resources,
                        R.drawable.icon_app
                    )

                    else -> BitmapFactory.decodeFile(code.imgPath)
                }
            }

            BarcodeBitmapEncoder.createQrCodeBitmap(
                code.txtValue,
                600,
                icon,
                foregroundColor = Color.parseColor(code.foreColor.toString()),
                backgroundColor = Color.parseColor(code.bgColor.toString()),
                isDisplayValue = code.isDisplayValue == 1
            )
        }
        activity.saveToAlbum(bitmap)
        val progress = (index + 1) * 100 / totalCount
        withContext(Dispatchers.Main) {
            updateProgress(progress)
        }
    }
}
