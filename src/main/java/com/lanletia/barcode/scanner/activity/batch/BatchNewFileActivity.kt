/*
 * Lets the user name and create one batch-scan file. initData binds the view model and preselects
 * the scan mode stored under FILE_SCAN_MODE. Tapping one of the four rows selects mode 0 to 3 and
 * shows that row's icon alone. createFile runs from the save button or the keyboard's done key. It
 * checks the name, inserts the new FileBean, posts the newest file row in a FileBeanEvent and
 * closes the screen.
 */
package com.lanletia.barcode.scanner.activity.batch

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import app.batch.BatchNewFileViewModel
import app.databinding.ActivityBatchNewfileBinding
import app.util.BarCodeValidator
import app.util.DateUtils
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.database.BCDataBase
import com.lanletia.barcode.scanner.utils.SPUtils
import event.FileBeanEvent
import org.greenrobot.eventbus.EventBus

/**
 * 新建批量扫码文件：文件名、扫码模式，其余设置沿用上次保存的 FILE_* 默认值
 */
class BatchNewFileActivity : BaseActivity<ActivityBatchNewfileBinding>() {

    private val viewModel: BatchNewFileViewModel by viewModels()
    /**
     * Holds the mode chosen on screen, 0 to 3, which is written to the new file's scanmode.
     */
    private var scanMode = 0

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        dataBinding.setViewModel(viewModel)
        dataBinding.setLifecycleOwner(this)
        // Gives 0 when nothing is stored; a stored value outside 0 to 3 leaves all four icons
        // hidden.
        selectScanMode(SPUtils.getValue("FILE_SCAN_MODE", 0))
    }

    override fun initView() {
        super.initView()
        dataBinding.commonTitle.ivLeft.setOnClickListener { finish() }
        dataBinding.soundRow.setOnClickListener { selectScanMode(0) }
        dataBinding.vibrateRow.setOnClickListener { selectScanMode(1) }
        dataBinding.saveRow.setOnClickListener { selectScanMode(2) }
        dataBinding.autoRow.setOnClickListener { selectScanMode(3) }
        findViewById<View>(R.id.btn_newfile_save)!!.setOnClickListener { createFile() }
        // 输入法的完成键创建文件
        dataBinding.inputText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                createFile()
            }
            // Returning false leaves the action to its default handling as well.
            false
        }
    }

    /**
     * Only the icon matching position is shown; for example, 2 shows galleryIcon alone.
     */
    private fun selectScanMode(position: Int) {
        scanMode = position
        dataBinding.backIcon.visibility = if (position == 0) View.VISIBLE else View.GONE
        dataBinding.flashIcon.visibility = if (position == 1) View.VISIBLE else View.GONE
        dataBinding.galleryIcon.visibility = if (position == 2) View.VISIBLE else View.GONE
        dataBinding.helpIcon.visibility = if (position == 3) View.VISIBLE else View.GONE
    }

    private fun createFile() {
        val fileName = dataBinding.inputText.text.toString()
        // A name of only spaces passes this check but fails the next one, since a space counts as
        // a special character there.
        if (fileName.isEmpty()) {
            toast("请输入文件名！")
            return
        }
        if (BarCodeValidator.containsSpecialChar(fileName)) {
            toast("文件名不能包含特殊字符！(支持数字、字母或中文)")
            return
        }
        val filesDao = BCDataBase.getInstance().filesDao
        // The event below carries whatever getLatestFile returns after this insert, and its !!
        // throws if that is null.
        filesDao.insertFile(
            FileBean(
                createTime = DateUtils.currentDateTime(),
                fileName = fileName,
                scanmode = scanMode,
                scanType = SPUtils.getValue("FILE_SCAN_TYPE", 0),
                codeFormats = SPUtils.getValue("FILE_CODE_FORMATS", ""),
                codeLength = SPUtils.getValue("FILE_CODE_LENGTH", 0),
                codePrefix = SPUtils.getValue("FILE_CODE_PREFIX", "")
            )
        )
        // 通知文件列表刷新
        EventBus.getDefault().post(FileBeanEvent(filesDao.getLatestFile()!!))
        finish()
    }

    override fun getLayout(): Int = R.layout.activity_batch_newfile

}
