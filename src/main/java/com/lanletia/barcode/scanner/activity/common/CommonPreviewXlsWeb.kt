package com.lanletia.barcode.scanner.activity.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.databinding.WebPageBinding
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import java.io.File

/**
 * Shows an exported sheet's table from its data file and shares the .xls file from the button.
 */
class CommonPreviewXlsWeb : BaseActivity<WebPageBinding>() {

    companion object {
        fun start(context: Context, filePath: String, dataUri: String, fileName: String, isBatch: Boolean) {
            val intent = Intent(context, CommonPreviewXlsWeb::class.java)
            intent.putExtra("file_path", filePath)
            intent.putExtra("data_uri", dataUri)
            intent.putExtra("file_name", fileName)
            intent.putExtra("is_batch", isBatch)
            context.startActivity(intent)
        }
    }

    override fun getLayout() = R.layout.common_preview_xls_web

    override fun initView() {
        super.initView()
        dataBinding.titleInclude.ivLeft.setOnClickListener { finish() }
        dataBinding.titleInclude.setTitle(intent.getStringExtra("file_name"))
        dataBinding.titleInclude.setShowMore(true)
        val data = contentResolver.openInputStream(Uri.parse(intent.getStringExtra("data_uri")))
            ?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""
        dataBinding.webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
        dataBinding.actionButton.setOnClickListener { shareFile() }
    }

    private fun shareFile() {
        val file = File(intent.getStringExtra("file_path") ?: return)
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.setType("application/vnd.ms-excel")
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(shareIntent, "导出Excel"))
    }
}
