/*
 * Runs the scan settings screen. Each row opens an action sheet or another activity, and each
 * switch or chosen option is written to SPUtils under a fixed key. Switch states are also mirrored
 * into SettingsViewModel's oneEnabled to fourEnabled values. On start, initView loads the four
 * switch flags and attaches handlers, while initData turns stored values back into row labels and
 * shows the total size of image files under the app's external files directory. Clearing goes from
 * confirmClear to confirmClearAgain to deleteChildren, and it relies on the literal "0M" that
 * formatSize returns for zero bytes.
 */
package com.lanletia.barcode.scanner.activity.settings

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivityScanSettingBinding
import app.dialog.ConfirmDialog2
import app.viewmodel.SettingsViewModel
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.activity.batch.BatchInterceptListActivity
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.SPUtils
import com.telledor.actionsheets.ActionSheet
import com.telledor.actionsheets.callback.ActionSheetCallBack
import kotlinx.coroutines.launch
import java.io.File

class ScanSettingActivity : BaseActivity<ActivityScanSettingBinding>() {

    // 扫码结果提示选项数组
    var warningToneOptions: Array<String> = arrayOf("提示音+震动", "仅提示音", "仅震动", "无提示音")
    // 扫码方式选项数组
    var scanMethodOptions: Array<String> = arrayOf("手机摄像头扫码", "蓝牙扫码枪/PDA")

    /**
     * Created on first access through the AndroidViewModelFactory, so repeated reads return the
     * same instance scoped to this activity.
     */
    val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))
            .get(SettingsViewModel::class.java)
    }

    /**
     * One listener is shared by all six rows; onViewClicked routes on the view id, and an id that
     * matches no branch does nothing.
     */
    val clickListener = View.OnClickListener { v ->
        onViewClicked(v)
    }

    /**
     * Saved under the same key that initView reads back, with a default of true.
     */
    private fun onAutoSavePhotoChecked(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.oneEnabled.value = isChecked
        SPUtils.putValue("IS_AUTO_SAVE_SCAN_PHOTO", isChecked)
    }

    fun openFilterLink() {
        startActivity(
            Intent(
                this,
                FilterLinkActivity::class.java
            )
        )
    }


    /**
     * Checks only the lowercased file name, not the contents. For example, "IMG.JPG" matches,
     * while a file with no extension never does.
     */
    fun isImageFile(file: File): Boolean {
        val name = file.name.lowercase()
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") ||
                name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp")
    }

    private fun onViewClicked(view: View) {
        when (view.id) {
            R.id.layout_warningTone-> showChooseWarningToneActionSheet()
            R.id.layout_barcode_intercept -> clickInterceptList()
            R.id.layout_filter_address -> openFilterLink()
            R.id.layout_scanMethod ->{ showScanMethodsActionSheet() }
            R.id.layout_setting_timeInterval -> showSelectTimeIntervalActionSheet()
            R.id.layout_setting_clearImgs -> confirmClear()
        }
    }

    /**
     * 连续扫码时间间隔选择
     */
    fun showSelectTimeIntervalActionSheet() {
        // Ignores the tap while BCUtils reports throttling, so a quick double tap does not stack
        // two sheets.
        if (BCUtils.isThrottled()) return

        val data by lazy { ArrayList<String>() }
        data.add("0.5s")
        data.add("1.0s")
        data.add("1.5s")
        data.add("2.0s")
        data.add("2.5s")
        data.add("3.0s")
        data.add("5.0s")
        data.add("8.0s")
        data.add("10.0s")
        data.add("15.0s")
        data.add("20.0s")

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
                override fun data(data: String, position: Int) {
                    dataBinding.intervalText.text = data
                    // Stores seconds as a Float by removing every "s" from the label. For example,
                    // "2.5s" becomes 2.5f, and initData shows it again as "2.5s".
                    SPUtils.putValue("SCAN_TIME_INTERVAL", data.replace("s", "").toFloat())
                }
            })
    }

    /**
     * 扫码方式选择
     */
    fun showScanMethodsActionSheet() {
        if (BCUtils.isThrottled()) return

        // The position saved below is an index into scanMethodOptions. Reordering that array
        // changes the meaning of values that are already stored.
        val data by lazy { ArrayList<String>() }
        data.add(scanMethodOptions[0])
        data.add(scanMethodOptions[1])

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
                override fun data(data: String, position: Int) {
                    dataBinding.scanMethodText.text = data
                    // Stores 0 or 1, and initData uses it directly as an array index.
                    SPUtils.putValue("SCAN_METHOD", position)
                }
            })
    }
    /**
     * 扫码结果提示
     */
    fun showChooseWarningToneActionSheet() {
        if (BCUtils.isThrottled()) return

        val data by lazy { ArrayList<String>() }
        data.add(warningToneOptions[0])
        data.add(warningToneOptions[1])
        data.add(warningToneOptions[2])
        data.add(warningToneOptions[3])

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
                override fun data(data: String, position: Int) {
                    dataBinding.warningToneText.text = data
                    // Stores 0 to 3, matching the order of warningToneOptions that initData
                    // indexes on the next start.
                    SPUtils.putValue("WARNING_TONE_MODE", position)
                }
            })
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onPushChecked(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.twoEnabled.value = isChecked
        SPUtils.putValue("IS_PUSH_OPEN", isChecked)
    }

    private fun onJumpChecked(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.threeEnabled.value = isChecked
        // The key is used as spelled here; initView must read the identical string.
        SPUtils.putValue("IS_JUMP_SCAN_DEATIL", isChecked)
    }

    fun clickInterceptList() {
        startActivity(Intent(this, BatchInterceptListActivity::class.java))
    }

    override fun initView() {
        super.initView()

        // Set click listeners
        dataBinding.titleInclude.ivLeft.setOnClickListener { view -> onBackClicked(view) }
        // The title text shows only with the title bar's showMore, which the binding never sets
        dataBinding.titleInclude.setShowMore(true)
        dataBinding.warningToneRow.setOnClickListener(clickListener)
        dataBinding.interceptListRow.setOnClickListener(clickListener)
        dataBinding.filterLinkRow.setOnClickListener(clickListener)
        dataBinding.scanMethodRow.setOnClickListener(clickListener)
        dataBinding.intervalRow.setOnClickListener(clickListener)
        dataBinding.clearCacheRow.setOnClickListener(clickListener)


        // Initialize values
        viewModel.twoEnabled.value = SPUtils.getValue("IS_PUSH_OPEN", false)
        viewModel.threeEnabled.value = SPUtils.getValue("IS_JUMP_SCAN_DEATIL", false)
        viewModel.fourEnabled.value = SPUtils.getValue("IS_AUTO_COPY_CONTENT", false)
        viewModel.oneEnabled.value = SPUtils.getValue("IS_AUTO_SAVE_SCAN_PHOTO", true)

        // Set up switches
        dataBinding.fourthSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onPushChecked(buttonView, isChecked)
        }
        dataBinding.firstSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onJumpChecked(buttonView, isChecked)
        }
        dataBinding.thirdSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onAutoCopyChecked(buttonView, isChecked)
        }
        dataBinding.secondSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onAutoSavePhotoChecked(buttonView, isChecked)
        }
    }
    /**
     * 删除文件夹下的所有图片
     */
    fun deleteChildren(folder: File?): Boolean {
        // Returns false only when the folder is null or missing. It still returns true if some
        // children could not be deleted. Only image files are removed, recursing into subfolders.
        if (folder == null || !folder.exists()) return false
        // listFiles yields null for a non-directory or an I/O error, so the loop is skipped and
        // true is still returned. Directories themselves are never deleted, only the image files
        // inside them.
        folder.listFiles()?.forEach { file ->
            if (file.isDirectory) deleteChildren(file) else if (isImageFile(file)) file.delete()
        }
        return true
    }

    /**
     * 确认清空本地存储
     */
    fun confirmClear() {
        // "0M" is the exact text formatSize writes for zero bytes, and the clear callback sets the
        // same text. If the text is changed in one place without the others, this check stops
        // matching.
        if (dataBinding.cacheSizeText.text == "0M") {
            toast("无需清空!")
            return
        }
        // First of two confirmations; a confirm here opens confirmClearAgain rather than deleting
        // anything.
        val confirmDialog = ConfirmDialog2(
            this,
            "\uFE0F请谨慎操作！",
            "确定要清空本地存储的所有扫码图片吗? 清空后无法恢复, 请知悉!",
            "确定"
        )
        // With both flags off, back presses and outside taps do not close the dialog, so the user
        // has to answer with its own buttons.
        confirmDialog.setCancelable(false)
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                confirmClearAgain()
            }
        })

        confirmDialog.setOnDismissListener { }
        confirmDialog.show()
    }

    private fun onAutoCopyChecked(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.fourEnabled.value = isChecked
        SPUtils.putValue("IS_AUTO_COPY_CONTENT", isChecked)
    }

    /**
     * Second confirmation. The sheet has only one item, so any selection starts the deletion, and
     * the cancel button leaves the files in place.
     */
    fun confirmClearAgain() {
        //弹窗文字内容设置
        val data by lazy { ArrayList<String>() }
        data.add("立即清空所有扫码图片")

        //弹窗的基本设置
        ActionSheet(this, data)
            .setTitle("请再次确认一下")
            .setCancelTitle("取消")
            .setSizeTextCancel(16f)
            .setSizeTextData(16f)
            .setSizeTextTitle(13f)
            .setColorTitleCancel(Color.parseColor("#000000"))
            .setColorTitle(Color.parseColor("#000000"))
            .setColorData(Color.RED)
            .create(object : ActionSheetCallBack {
                override fun data(data: String, position: Int) {
                    // lifecycleScope runs on the main dispatcher unless told otherwise, so the
                    // binding can be updated directly. The work is cancelled when the activity is
                    // destroyed.
                    lifecycleScope.launch {
                        // The root of the app-specific external files directory is used, so images
                        // in any of its subfolders are removed.
                        val folderPath = File(getExternalFilesDir(null)?.absolutePath)
                        if (deleteChildren(folderPath)) {
                            // Only reached when deleteChildren returns true. The label is reset to
                            // the zero sentinel instead of being measured again.
                            dataBinding.cacheSizeText.text = "0M"
                            toast("已清空!")
                        }
                    }
                }
            })
    }




    // 工具函数
    fun formatSize(bytes: Long): String {
        // Zero gets the unit-less "0M" sentinel, unlike the other branches.
        if (bytes == 0L) {
            return "0M"
        }
        // Units are binary (1024). For example, 1572864 bytes gives kb = 1536 and mb = 1.5, so the
        // result is "1.50 MB", while 512 bytes gives "512 B". String.format follows the default
        // locale, so the decimal separator may be a comma.
        val kb = bytes / 1024.0
        val mb = kb / 1024.0
        val gb = mb / 1024.0

        return when {
            gb >= 1 -> String.format("%.2f GB", gb)
            mb >= 1 -> String.format("%.2f MB", mb)
            kb >= 1 -> String.format("%.2f KB", kb)
            else -> "$bytes B"
        }
    }

    fun calculateDirSize(dir: File?): Long {
        if (dir == null || !dir.exists()) return 0
        // Recursively sums only image file lengths and counts other files as 0. A null listing, as
        // from a non-directory, contributes 0 through the elvis operator.
        return dir.listFiles()?.sumOf { file ->
            if (file.isDirectory) {
                calculateDirSize(file)
            } else {
                if (isImageFile(file)) file.length() else 0
            }
        } ?: 0
    }
    override fun getLayout(): Int = R.layout.activity_settings_scan

    override fun isStatusBarTextBlack(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Exposes the view model and this activity to the layout's binding variables.
        dataBinding.viewModel = viewModel
        dataBinding.clickHandler = this

        // 在initData中初始化显示值
        val warningToneIndex = SPUtils.getValue("WARNING_TONE_MODE", 0)
        // Holds seconds as a Float despite its name. The default 1f displays as "1.0s", which
        // matches one of the sheet labels.
        val saveIndex = SPUtils.getValue("SCAN_TIME_INTERVAL", 1f)
        val scanMethodIndex = SPUtils.getValue("SCAN_METHOD", 0)

        // A stored index outside the array bounds throws here, so saved positions must stay within
        // the options arrays.
        dataBinding.warningToneText.text = warningToneOptions[warningToneIndex]
        dataBinding.intervalText.text = "${saveIndex}s"
        dataBinding.scanMethodText.text = scanMethodOptions[scanMethodIndex]

        // Runs the same directory walk that the clear flow deletes from, so the shown size covers
        // exactly the files that clearing would remove.
        lifecycleScope.launch {
            val folderPath = File(getExternalFilesDir(null)?.absolutePath)
            val cacheSize = calculateDirSize(folderPath)
            val formattedSize = formatSize(cacheSize)
            dataBinding.cacheSizeText.text = formattedSize
        }
    }
}
