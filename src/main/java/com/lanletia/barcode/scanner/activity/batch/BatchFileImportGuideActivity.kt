/*
 * Guides a batch import by opening the system document picker for CSV or Excel files and returning
 * the chosen URI to the calling activity as this activity's result. It also builds a sample .xls
 * template in the cache directory, which the user can save to Downloads or share from an action
 * sheet. On API 23–28, saving first checks for storage permission. If the permission is missing,
 * the request is sent and onRequestPermissionsResult runs the save again once it is granted. The
 * template file is rewritten each time before it is saved or shared.
 */
package com.lanletia.barcode.scanner.activity.batch

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.View
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.utils.BCUtils
import com.telledor.actionsheets.ActionSheet
import com.telledor.actionsheets.callback.ActionSheetCallBack
import app.databinding.TwoTextBindingBase
import java.io.File
import jxl.Workbook
import app.util.ExcelFileSaver
import jxl.write.Label

class BatchFileImportGuideActivity : BaseActivity<TwoTextBindingBase>() {
    override fun getLayout(): Int = R.layout.activity_batch_file_import_guide
    override fun isStatusBarTextBlack(): Boolean = false

    /**
     * The back icon closes the screen, subtitleText opens the template menu, and titleText starts
     * the file picker.
     */
    override fun initView() {
        super.initView()
        dataBinding.titleBinding.ivLeft.setOnClickListener(::onCloseClick)
        dataBinding.subtitleText.setOnClickListener(::onTemplateMoreClick)
        dataBinding.titleText.setOnClickListener(::onImportClick)
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onTemplateMoreClick(view: View) {
        showTemplateActionSheet()
    }

    private fun onImportClick(view: View) {
        openImportFile()
    }

    fun openImportFile() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            putExtra(
                Intent.EXTRA_MIME_TYPES,
                arrayOf(
                    "text/csv",
                    "text/comma-separated-values",
                    "application/csv",
                    "application/vnd.ms-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                )
            )
        }
        // onActivityResult matches request code 11001 to handle the picked file.
        startActivityForResult(Intent.createChooser(intent, "选择csv/xls/xlsx文件"), 11001)
    }

    private fun saveTemplate() {
        // A false result means a permission request is now pending, so nothing is written yet;
        // onRequestPermissionsResult calls saveTemplate again if the request is granted.
        if (!checkStoragePermission()) {
            return
        }
        try {
            // Any exception from building the workbook or from ExcelFileSaver is caught and
            // reported with a toast instead of propagating.
            val file = createTemplateFile()
            val savedPath = ExcelFileSaver.saveToDownloads(this, file.absolutePath)
            ExcelFileSaver.showSavedDialog(this, savedPath)
        } catch (e: Exception) {
            e.printStackTrace()
            toast("模板保存失败")
        }
    }

    private fun shareTemplate() {
        try {
            // Sharing skips the permission check that saving does, and it regenerates the template
            // in cacheDir before handing over its path.
            val file = createTemplateFile()
            ExcelFileSaver.shareFile(this, "分享模板", file.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
            toast("模板分享失败")
        }
    }

    fun showTemplateActionSheet() {
        if (BCUtils.isThrottled()) return
        val data by lazy { ArrayList<String>() }
        // The order of these entries fixes the positions: index 0 saves and index 1 shares, which
        // the callback relies on.
        data.add("保存到Download")
        data.add("更多分享方式")
        ActionSheet(this, data)
            .hideTitle()
            .setCancelTitle("取消")
            .setSizeTextCancel(16f)
            .setSizeTextData(16f)
            .setSizeTextTitle(13f)
            .setColorTitleCancel(Color.parseColor("#000000"))
            .setColorTitle(Color.parseColor("#000000"))
            .setColorData(Color.parseColor("#000000"))
            .create(object : ActionSheetCallBack {
                override fun data(text: String, position: Int) {
                    // Position 1 is the share entry; any other entry saves to Download
                    if (position == 1) {
                        shareTemplate()
                    } else {
                        saveTemplate()
                    }
                }
            })
    }

    /**
     * Only API 23 through 28 needs the runtime WRITE_EXTERNAL_STORAGE grant here. Below 23 and
     * from 29 on, the method returns true without checking. When it returns false, a rationale
     * dialog stays open until onRequestPermissionsResult dismisses it.
     */
    fun checkStoragePermission(): Boolean {
        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion >= 23 && sdkVersion < 29) {
            val writeExternalStorage =
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
                showToastDialog(
                    "权限说明",
                    "用于保存Excel模板到Download目录"
                )
                // Request code 11002 is matched in onRequestPermissionsResult, where only
                // grantResults[0], the write permission, decides whether the save continues.
                requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                    ),
                    11002
                )
                return false
            } else {
                return true
            }
        } else {
            return true
        }
    }

    fun createTemplateFile(): File {
        // The file name is fixed, so every call overwrites the same cache file.
        val file = File(cacheDir, "批量扫码导入模板.xls")
        writeTemplateFile(file)
        return file
    }

    fun writeTemplateFile(file: File) {
        if (file.exists()) {
            file.delete()
        }
        // The finally block closes the workbook before use closes the output stream, so the
        // workbook is closed even if adding cells or writing fails.
        file.outputStream().use { out ->
            val workbook = Workbook.createWorkbook(out)
            try {
                val sheet = workbook.createSheet("导入模板", 0)
                // Header row followed by two sample rows
                val rows = arrayOf(
                    arrayOf("条码", "数量", "备注1", "备注2", "备注3"),
                    arrayOf("6923304759204", "1", "仓库A", "外箱", "待复核"),
                    arrayOf("6923304759205", "2", "仓库B", "", "已盘点")
                )
                // Label takes the column first and then the row, so the header fills row 0; for
                // example, the second header cell lands at column 1, row 0.
                rows.forEachIndexed { rowIndex, row ->
                    row.forEachIndexed { columnIndex, value ->
                        sheet.addCell(
                            Label(
                                columnIndex,
                                rowIndex,
                                value
                            )
                        )
                    }
                }
                // These set the widths of all five columns, with the barcode column 0 the widest.
                sheet.setColumnView(0, 22)
                sheet.setColumnView(1, 8)
                sheet.setColumnView(2, 14)
                sheet.setColumnView(3, 14)
                sheet.setColumnView(4, 14)
                workbook.write()
            } finally {
                workbook.close()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a result without a URI leaves this screen open.
        if (resultCode != RESULT_OK) return
        val uri = data?.data ?: return
        when (requestCode) {
            // Returns the picked URI to the caller as RESULT_OK data and closes.
            11001 -> {
                val intent = Intent().setData(uri)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The rationale dialog from checkStoragePermission is dismissed for every request code,
        // before the code is checked.
        dismissToastDialog()
        if (requestCode == 11002) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveTemplate()
            } else {
                toast("存储权限被拒绝! 请前往设置打开条码扫描宝的存储权限.")
            }
        }
    }

    companion object {}
}
