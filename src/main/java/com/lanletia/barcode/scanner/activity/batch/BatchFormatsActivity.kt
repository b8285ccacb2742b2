/*
 * Lets the user choose which barcode formats to recognise from a fixed list of 13, shown as
 * switches in a RecyclerView. When the ConfirmViewModel holds a FileBean, the starting selection
 * comes from that file's codeFormats. Otherwise it comes from the LIMIT_SCAN_FORMATS preference,
 * which defaults to every format. Toggling a switch edits selectedFormats but refuses to drop the
 * last format. Confirming either posts a FileFormatsUpdateEvent for the file or stores the
 * preference and returns result code 4.
 */
package com.lanletia.barcode.scanner.activity.batch

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Switch
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.CodeFormatAdapter
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.utils.SPUtils
import app.databinding.RecyclerDialogBinding
import event.FileFormatsUpdateEvent
import org.greenrobot.eventbus.EventBus
import app.confirm.ConfirmViewModel
import decoration.DividerItemDecoration

class BatchFormatsActivity : BaseActivity<RecyclerDialogBinding>() {
    private val viewModel: ConfirmViewModel by viewModels()
    /**
     * The order of this list defines the adapter positions, and the switch callback looks up names
     * in it by position.
     */
    private var allFormats = mutableListOf(
        "QR_CODE",
        "CODE_39",
        "CODE_93",
        "CODE_128",
        "EAN_8",
        "EAN_13",
        "AZTEC",
        "CODABAR",
        "ITF",
        "UPC_A",
        "UPC_E",
        "DATA_MATRIX",
        "PDF_417"
    )
    /**
     * Every format starts out selected; initData replaces this list before the adapter gets its
     * data.
     */
    private var selectedFormats = mutableListOf(
        "QR_CODE",
        "CODE_39",
        "CODE_93",
        "CODE_128",
        "EAN_8",
        "EAN_13",
        "AZTEC",
        "CODABAR",
        "ITF",
        "UPC_A",
        "UPC_E",
        "DATA_MATRIX",
        "PDF_417"
    )
    override fun getLayout(): Int {
        return R.layout.activity_batch_formats
    }

    override fun isStatusBarTextBlack(): Boolean {
        return false
    }

    private val adapter: CodeFormatAdapter by lazy {
        CodeFormatAdapter().apply {
            setCheckListener(object : CodeFormatAdapter.CheckListener {
                override fun onCheckedChange(checked: Boolean, position: Int, switch: Switch) {
                    if (checked) {
                        if (!selectedFormats.contains(allFormats[position])) {
                            // Changes go to a fresh copy, so the list instance given earlier to
                            // adapter.setData is not changed in place.
                            selectedFormats = selectedFormats.toMutableList()
                            selectedFormats.add(allFormats[position])
                        }
                    } else {
                        if (selectedFormats.contains(allFormats[position])) {
                            // At least one format must stay selected
                            if (selectedFormats.size == 1) {
                                switch.isChecked = true
                                showInfoToast("温馨提醒", "至少选择一种格式,否则无法识别任何数据")
                            } else {
                                selectedFormats = selectedFormats.toMutableList()
                                selectedFormats.remove(allFormats[position])
                            }
                        }
                    }
                }
            })
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onConfirmClick(view: View) {
        if (selectedFormats.size > 0) {
            // With a FileBean, the choice applies only to that file and is sent over EventBus.
            // Without one, it becomes the global scan limit, stored as a comma-joined string such
            // as "QR_CODE,EAN_13", and result code 4 signals this to the caller.
            if (viewModel.fileBean.value != null) {
                EventBus.getDefault().post(FileFormatsUpdateEvent(selectedFormats))
                finish()
            } else {
                SPUtils.putValue("LIMIT_SCAN_FORMATS", selectedFormats.joinToString(","))
                setResult(4, Intent())
                finish()
            }
        } else {
            showInfoToast("温馨提醒", "至少选择一种格式,否则无法识别任何数据")
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        dataBinding.viewModel = viewModel
        dataBinding.lifecycleOwner = this@BatchFormatsActivity
        dataBinding.recyclerView.adapter = adapter
        dataBinding.recyclerView.layoutManager = LinearLayoutManager(dataBinding.recyclerView.context)
        dataBinding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                dataBinding.recyclerView.context,
                1,
                dataBinding.recyclerView.resources.getDimensionPixelSize(R.dimen.scanner_line_size),
                0
            )
        )
        // On first launch the arguments come from the intent extras; after recreation they come
        // from the saved-state bundle.
        if (savedInstanceState == null) {
            intent.extras?.let { viewModel.loadArguments(it) }
        } else {
            viewModel.loadArguments(savedInstanceState)
        }
        if (viewModel.fileBean.value != null) {
            val fileBean = viewModel.fileBean.value as FileBean
            // A null or empty codeFormats keeps the default of all formats selected.
            if (!fileBean.codeFormats.isNullOrEmpty()) {
                selectedFormats = fileBean.codeFormats?.split(",") as MutableList<String>
            }
        } else {
            // The default is all 13 names joined by commas, so a missing preference selects every
            // format.
            selectedFormats = SPUtils.getValue(
                "LIMIT_SCAN_FORMATS",
                allFormats.joinToString(",") { it })
                ?.split(",") as MutableList<String>

        }
        // The adapter receives both lists only after the selection has been settled from the file
        // or the preference.
        adapter.setData(allFormats, selectedFormats)
    }

    override fun initView() {
        super.initView()
        // tvBottom acts as the confirm button.
        dataBinding.titleBinding.ivLeft.setOnClickListener(this::onBackClick)
        dataBinding.titleBinding.tvBottom.setOnClickListener(this::onConfirmClick)
    }

    override fun onResume() {
        super.onResume()
    }
}
