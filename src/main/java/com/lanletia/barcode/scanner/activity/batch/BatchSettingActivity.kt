/*
 * Shows and edits the scan settings of one file record that arrives through the launching intent:
 * its scan mode, its barcode-type restriction, and the format, length or prefix limit that goes
 * with that restriction. Each change follows the same path: update the on-screen label or icon,
 * write the field onto fileBean, store the value with SPUtils, update the row through filesDao,
 * and post a FileBeanUpdateEvent so other screens refresh. Switching scan mode or clearing data
 * first counts the file's scan records in fileBeanDao. When records exist, they are cleared
 * through the view model on the IO dispatcher before the action goes on. Format choices come back
 * as a FileFormatsUpdateEvent, which is handled on the main thread.
 */
package com.lanletia.barcode.scanner.activity.batch

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.database.BCDataBase
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.SPUtils
import com.telledor.actionsheets.ActionSheet
import com.telledor.actionsheets.callback.ActionSheetCallBack
import config.RuntimeFlags
import app.databinding.ToolbarActionsBinding
import app.dialog.BarcodeInputDialog
import app.dialog.ConfirmDialog2
import app.dialog.InputDialog
import event.FileBeanUpdateEvent
import event.FileFormatsUpdateEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import viewmodel.ScanSettingsViewModel

class BatchSettingActivity : BaseActivity<ToolbarActionsBinding>() {

    /**
     * Labels indexed by scanType. Entries 0 to 4 are plain choices, while 5, 6 and 7 each carry an
     * extra limit (formats, length, prefix) shown in labelOne and labelTwo.
     */
    var limitScanTypes =
        arrayOf(
            "条形码+二维码",
            "只扫条形码",
            "只扫二维码",
            "只扫字母开头",
            "只扫数字开头",
            "只扫固定格式",
            "只扫固定长度",
            "只扫固定前缀"
        )

    /**
     * The full format set is used when the file has no stored codeFormats; its size of 13 is what
     * labelTwo then shows as "13种".
     */
    private val formatsList: List<String> = mutableListOf(
        "QR_CODE", "CODE_39", "CODE_93", "CODE_128", "EAN_8", "EAN_13",
        "AZTEC", "CODABAR", "ITF", "UPC_A", "UPC_E", "DATA_MATRIX", "PDF_417"
    )
    /**
     * Starts as the full list and is replaced by the comma-split file value in initData or by a
     * FileFormatsUpdateEvent.
     */
    private var selectedFormatList: List<String> = formatsList

    /**
     * Loaded from the intent extra "File_Bean_Key"; most handlers dereference it with !!, so they
     * rely on initData having found it.
     */
    var fileBean: FileBean? = null

    /**
     * Created lazily with the application-scoped factory; the first access is in initData, when
     * the view model is assigned to the binding.
     */
    val viewModel: ScanSettingsViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ScanSettingsViewModel::class.java)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        dataBinding.viewModel = viewModel
        dataBinding.lifecycleOwner = this
        // The intent is read whenever no file is loaded yet, including when the activity is
        // recreated from saved state.
        if (fileBean == null) {
            val intent = intent.extras
            if (intent != null) {
                fileBean = intent.getParcelable("File_Bean_Key")
                fileBean?.let {

                    // Exactly one of the four mode icons is visible, chosen by scanmode 0 to 3; a
                    // value outside that range hides all four.
                    dataBinding.iconCamera.visibility =
                        if (it.scanmode == 0) View.VISIBLE else View.GONE
                    dataBinding.iconFlash.visibility =
                        if (it.scanmode == 1) View.VISIBLE else View.GONE
                    dataBinding.iconShare.visibility =
                        if (it.scanmode == 2) View.VISIBLE else View.GONE
                    dataBinding.iconHistory.visibility =
                        if (it.scanmode == 3) View.VISIBLE else View.GONE

                    val scanType = it.scanType
                    // scanType indexes limitScanTypes directly, so it must lie in 0..7.
                    dataBinding.labelThree.text = limitScanTypes[scanType]
                    // limitEnabled is on only for types 5, 6 and 7, the ones with a secondary
                    // limit.
                    viewModel.limitEnabled.value = scanType >= 5

                    it.codeFormats.let { codeFormats ->
                        selectedFormatList = if (!codeFormats.isNullOrEmpty()) {
                            codeFormats.split(",") as MutableList<String>
                        } else {
                            formatsList
                        }
                    }

                    // Only the limit types fill labelOne and labelTwo; for types 0 to 4 these
                    // labels keep whatever the layout gives them.
                    if (scanType == 5) {
                        dataBinding.labelOne.text = "限制条码格式"
                        dataBinding.labelTwo.text = "${selectedFormatList.size}种"
                    } else if (scanType == 6) {
                        dataBinding.labelOne.text = "限制条码长度"
                        dataBinding.labelTwo.text = "${it.codeLength}位"
                    } else if (scanType == 7) {
                        dataBinding.labelOne.text = "限制条码前缀"
                        dataBinding.labelTwo.text = it.codePrefix.toString()
                    }
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        // The rows share mOnClickListener, which dispatches on the clicked view's id.
        dataBinding.commonTitle.ivLeft.setOnClickListener { finish() }
        dataBinding.rowThree.setOnClickListener(mOnClickListener)
        dataBinding.rowFour.setOnClickListener(mOnClickListener)
        dataBinding.rowFive.setOnClickListener(mOnClickListener)
        dataBinding.rowSix.setOnClickListener(mOnClickListener)
        dataBinding.rowTwo.setOnClickListener(mOnClickListener)
        dataBinding.rowOne.setOnClickListener(mOnClickListener)
        dataBinding.primaryButton.setOnClickListener(mOnClickListener)

    }

    /**
     * 弹窗显示条码长度输入框
     */
    private fun alertLimitCodeLengthDialog() {
        fileBean!!.let {
            // A length of zero or less counts as unset, so the dialog opens blank.
            val text = if (it.codeLength > 0) {
                it.codeLength.toString()
            } else {
                ""
            }

            val inputDialog = BarcodeInputDialog(
                this@BatchSettingActivity,
                "设置固定位数",
                "请输入条码长度",
                text,
                InputType.TYPE_CLASS_NUMBER
            )
            inputDialog.setCancelable(false)
            inputDialog.setCanceledOnTouchOutside(false)
            // The dialog is dismissed only on a valid positive number; empty, zero, negative or
            // non-numeric input keeps it open with a toast. For example, "12" stores 12 and shows
            // "12位", while "0" is rejected.
            inputDialog.setCallback(object : BarcodeInputDialog.InputCallback {
                override fun onResult(inputStr: String) {
                    if (inputStr.isEmpty()) {
                        toast("请填写条码长度")
                    } else {
                        try {
                            val codeLenVal = inputStr.toInt()
                            if (codeLenVal > 0) {
                                // 更新长度显示
                                dataBinding.labelTwo.text = "$inputStr" + "位"
                                fileBean!!.codeLength = codeLenVal
                                SPUtils.putValue("FILE_CODE_LENGTH", codeLenVal)
                                // The database update runs directly on the thread that delivers
                                // the dialog callback.
                                BCDataBase.getInstance().filesDao.update(fileBean!!)
                                // 发送消息通知其他界面
                                EventBus.getDefault().post(FileBeanUpdateEvent(fileBean!!))

                                inputDialog.dismiss()
                            } else {
                                toast("条码长度需大于0！")
                            }
                        } catch (e: NumberFormatException) {
                            toast("无效的条码长度！")
                        }
                    }
                }
            })
            inputDialog.show()
        }

    }

    /**
     * 弹窗显示条码前缀输入框
     */
    private fun alertLimitCodePrefixDialog() {
        fileBean!!.let {
            val text = it.codePrefix.toString()
            val inputDialog = InputDialog(
                this@BatchSettingActivity,
                "设置固定前缀",
                "请输入条码前缀(例如：JD)",
                text
            )
            inputDialog.setCancelable(false)
            inputDialog.setCanceledOnTouchOutside(false)
            inputDialog.setOnConfirmListener(object : InputDialog.OnConfirmListener {
                override fun onConfirm(inputStr: String) {
                    // Blank input is rejected, and whitespace is trimmed before the prefix is
                    // shown, saved and stored, so " JD " becomes "JD".
                    if (inputStr.isBlank()) {
                        toast("请输入条码前缀")
                    } else {
                        // 更新前缀显示
                        dataBinding.labelTwo.text = inputStr.trim()
                        fileBean!!.codePrefix = inputStr.trim()
                        SPUtils.putValue("FILE_CODE_PREFIX", inputStr.trim())
                        BCDataBase.getInstance().filesDao.update(fileBean!!)
                        // 发送消息通知其他界面
                        EventBus.getDefault().post(FileBeanUpdateEvent(fileBean!!))
                        inputDialog.dismiss()
                    }
                }
            })
            inputDialog.show()
        }

    }

    /**
     * 弹窗提醒
     */
    private fun alertConfirmClearData() {
        // Without a file there is nothing to count or clear, so the method stops after an error
        // toast.
        val noNullFileBean = fileBean ?: run {
            showErrorToast("", "文件信息为空，无法清空！")
            return
        }
        try {
            val fileBeanDao = BCDataBase.getInstance().fileBeanDao
            // The confirmation appears only when the file has scan records; an empty file gets an
            // info toast instead.
            if (fileBeanDao.countByFileId(noNullFileBean.fileId) > 0) {
                val confirmDialog = ConfirmDialog2(
                    this@BatchSettingActivity,
                    "确定要清空当前文件数据吗？",
                    "清空后数据会进入回收站，15天内可以恢复。"
                )
                confirmDialog.setCancelable(false)
                confirmDialog.setCanceledOnTouchOutside(false)
                confirmDialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
                    override fun onClick() {
                        // On success the caller receives RESULT_CLEAR and the screen closes. On
                        // failure clearFileScanResults shows its own error toast and the screen
                        // stays open.
                        clearFileScanResults(noNullFileBean.fileId) {
                            setResult(RuntimeFlags.RESULT_CLEAR, null)
                            showSuccessToast("", "清空成功！")
                            finish()
                        }
                    }
                })
                confirmDialog.show()
            } else {
                showInfoToast("无需清空", "当前文件数据已经为空！")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorToast("操作失败", "获取文件数据失败，请稍后重试。")
        }
    }


    /**
     * 弹窗想要切换的模式
     */
    private fun selectScanMode(position: Int) {
        fileBean!!.let {
            val fileBeanDao = BCDataBase.getInstance().fileBeanDao
            // The mode changes only on an empty file. If records exist, the user must agree to
            // clear them first, and the switch runs in the clear's success callback, so a failed
            // clear leaves the mode unchanged.
            if (fileBeanDao.countByFileId(it.fileId) > 0) {
                val confirmDialog = ConfirmDialog2(
                    this@BatchSettingActivity,
                    "注意：请谨慎操作",
                    "检测到当前文件存在扫码记录，只有当数据为空时才能进行扫码模式切换，是否清空当前文件数据并切换？",
                    "清空数据并切换"
                )
                confirmDialog.setCancelable(false)
                confirmDialog.setCanceledOnTouchOutside(false)
                confirmDialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
                    override fun onClick() {
                        clearFileScanResults(fileBean!!.fileId) {
                            // The result is set before switching because switchScanModeSuccess
                            // finishes the activity, and the caller must still learn that the data
                            // was cleared.
                            setResult(RuntimeFlags.RESULT_CLEAR, null)
                            switchScanModeSuccess(position)
                        }
                    }
                })
                confirmDialog.show()
            } else {
                switchScanModeSuccess(position)
            }
        }
    }


    /**
     * 选择扫码模式
     */
    private fun switchScanModeSuccess(position: Int) {

        // position is the scan mode 0 to 3, the same encoding initData reads from scanmode.
        dataBinding.iconCamera.visibility = if (position == 0) View.VISIBLE else View.GONE
        dataBinding.iconFlash.visibility = if (position == 1) View.VISIBLE else View.GONE
        dataBinding.iconShare.visibility = if (position == 2) View.VISIBLE else View.GONE
        dataBinding.iconHistory.visibility = if (position == 3) View.VISIBLE else View.GONE

        fileBean!!.let {
            it.scanmode = position
            // 更新文件数据
            SPUtils.putValue("FILE_SCAN_MODE", position)
            BCDataBase.getInstance().filesDao.update(it)
            // 发送消息通知其他界面
            EventBus.getDefault().post(FileBeanUpdateEvent(it))
            val selectStrType = getScanModeTextByIndex(position)
            showSuccessToast("切换成功！", selectStrType)
            // Every successful mode switch closes the screen.
            finish()
        }

    }

    /**
     * 条码类型设置
     */
    private fun chooseScanType() {
        // Returns at once while BCUtils.isThrottled reports true, so rapid repeated taps open one
        // sheet.
        if (BCUtils.isThrottled()) return
        val data = ArrayList<String>()
        data.add(limitScanTypes[0])
        data.add(limitScanTypes[1])
        data.add(limitScanTypes[2])
        data.add(limitScanTypes[3])
        data.add(limitScanTypes[4])
        // Entries 5 to 7 get a " (VIP)" suffix for display only; the callback maps positions back
        // to limitScanTypes without it.
        data.add(limitScanTypes[5] + " (VIP)")
        data.add(limitScanTypes[6] + " (VIP)")
        data.add(limitScanTypes[7] + " (VIP)")

        val actionSheet = ActionSheet(this, data)
        actionSheet.hideTitle()
            .setCancelTitle("取消")
            .setSizeTextCancel(16f)
            .setSizeTextData(16f)
            .setSizeTextTitle(13f)
            .setColorTitleCancel(Color.parseColor("#000000"))
            .setColorTitle(Color.parseColor("#000000"))
            .setColorData(Color.parseColor("#000000"))
            .create(object : ActionSheetCallBack {
                override fun data(data: String, position: Int) {
                    // Positions 0 to 4 are saved directly and turn limitEnabled off.
                    if (position <= 4) {  // 添加的是正常的扫码，不是VIP需要判断的
                        viewModel.limitEnabled.value = false
                        dataBinding.labelThree.text = limitScanTypes[position]
                        fileBean!!.scanType = position
                        SPUtils.putValue("FILE_SCAN_TYPE", position)
                        BCDataBase.getInstance().filesDao.update(fileBean!!)
                        // 发送消息通知其他界面
                        EventBus.getDefault().post(FileBeanUpdateEvent(fileBean!!))

                    } else {    // 添加的不是扫码，需要判断VIP限制

                        // For positions 5 to 7 the VIP check runs first; if it fails, nothing is
                        // changed or saved.
                        if (!this@BatchSettingActivity.checkUserAccountVIPCanContinue()) {
                            return
                        }

                        // Past the check the position is at least 5, so limitEnabled becomes true
                        // here.
                        viewModel.limitEnabled.value = (position >= 5)
                        dataBinding.labelThree.text = limitScanTypes[position]
                        fileBean!!.scanType = position

                        SPUtils.putValue("FILE_SCAN_TYPE", position)
                        BCDataBase.getInstance().filesDao.update(fileBean!!)
                        // 发送消息通知其他界面
                        EventBus.getDefault().post(FileBeanUpdateEvent(fileBean!!))

                        // After saving, the matching limit editor opens at once: the format screen
                        // for 5, the length dialog for 6 and the prefix dialog for 7.
                        if (position == 5) {
                            dataBinding.labelTwo.text = "${selectedFormatList.size}种"
                            dataBinding.labelOne.text = "限制条码格式"
                            jumpToSubSettingsLimit()

                        } else if (position == 6) {
                            dataBinding.labelTwo.text = "${fileBean!!.codeLength}位"
                            dataBinding.labelOne.text = "限制条码长度"
                            alertLimitCodeLengthDialog()

                        } else if (position == 7) {
                            dataBinding.labelTwo.text = fileBean!!.codePrefix
                            dataBinding.labelOne.text = "限制条码前缀"
                            alertLimitCodePrefixDialog()

                        }
                    }

                }
            })
    }

    /**
     * 根据扫码类型进入对应的限制设置
     */
    private fun jumpToSubSettingsLimit() {
        // Dispatches on the stored scanType, so for types 0 to 4 it does nothing.
        fileBean!!.let {
            if (it.scanType == 5) {
                val intent = Intent(this, BatchFormatsActivity::class.java)
                val bundle = Bundle()
                // The file is handed to BatchFormatsActivity under the key "FileBean_Key"; its
                // chosen formats come back through FileFormatsUpdateEvent, not through an activity
                // result.
                bundle.putParcelable("FileBean_Key", fileBean)
                intent.putExtras(bundle)
                startActivity(intent)
            } else if (it.scanType == 6) {
                alertLimitCodeLengthDialog()
            } else if (it.scanType == 7) {
                alertLimitCodePrefixDialog()
            }
        }

    }


    /**
     * 用户在当前文件点击了清空按钮，清空数据
     */
    private fun clearFileScanResults(fileId: Int, onSuccess: () -> Unit) {
        // The clear runs on Dispatchers.IO. onSuccess runs only after withContext returns without
        // throwing, and any exception ends in an error toast without calling it.
        launch {
            try {
                withContext(Dispatchers.IO) {
                    viewModel.clearScanResults(fileId)
                }
                onSuccess()  // 成功后执行回调
            } catch (e: Exception) {
                e.printStackTrace()
                showErrorToast("操作失败", "清空数据失败，请稍后重试。")
            }
        }
    }


    override fun getLayout(): Int = R.layout.activity_batch_setting

    /**
     * Registration lets handleUpdateFileFormatsSuccess receive FileFormatsUpdateEvent.
     */
    override fun needRegisterEventBus(): Boolean = true

    override fun isStatusBarTextBlack(): Boolean = false

    /**
     * 监听到条码格式更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUpdateFileFormatsSuccess(event: FileFormatsUpdateEvent) {
        // Applies the formats picked on the format screen. The list is joined back with commas, so
        // ["CODE_128","EAN_8"] becomes "CODE_128,EAN_8", which initData splits again on the next
        // load.
        selectedFormatList = event.formats
        dataBinding.labelTwo.text = "${selectedFormatList.size}种"
        fileBean!!.codeFormats = selectedFormatList.joinToString(",")
        BCDataBase.getInstance().filesDao.update(fileBean!!)
        EventBus.getDefault().post(FileBeanUpdateEvent(fileBean!!))
        SPUtils.putValue("FILE_CODE_FORMATS", selectedFormatList.joinToString(","))
    }

    /**
     * row_two, vibrate_status, row_three and enter_status select scan modes 0, 1, 2 and 3 in that
     * order, matching the icon order in switchScanModeSuccess.
     */
    private val mOnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.row_one -> chooseScanType()
            R.id.controls_layout -> alertConfirmClearData()
            R.id.row_two -> selectScanMode(0)
            R.id.vibrate_status -> selectScanMode(1)
            R.id.row_three -> selectScanMode(2)
            R.id.enter_status -> selectScanMode(3)
            R.id.button_advanced -> jumpToSubSettingsLimit()
        }
    }

    /**
     * 获取对应扫码模式的名称描述字符串
     * @param index 扫码模式索引
     * @return 扫码模式描述字符串
     */
    private fun getScanModeTextByIndex(index: Int): String {
        // Mode 0 and any value outside 1 to 3 fall to the else label.
        return when (index) {
            1 -> "重复换行保留模式"
            2 -> "重复弹窗提示模式"
            3 -> "不允许重复模式"
            else -> "自动计数模式"
        }
    }

}
