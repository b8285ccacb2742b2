/*
 * Shows a list of intercept records held by BatchInterceptViewModel and lets the user filter,
 * search, add, delete or clear them. Every change to the list arrives through the interceptList
 * observer, which refills the adapter and sets which header actions are visible. Two pieces of
 * screen state decide which query runs: selectedStatus, set by the filter sheet, and isSearching,
 * set by the search box's text watcher. A scan result or a return from the add page leads back
 * into these same paths: the scan writes into the search box, and a saved add reruns the current
 * query.
 */
package com.lanletia.barcode.scanner.activity.batch

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.maning.mlkitscanner.scan.MNScanManager
import adapter.InterceptAdapter
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.BatchInterceptActivityBinding
import app.dialog.ConfirmDialog2
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.bean.InterceptBean
import com.lanletia.barcode.scanner.utils.BCUtils
import com.telledor.actionsheets.ActionSheet
import com.telledor.actionsheets.callback.ActionSheetCallBack
import com.maning.mlkitscanner.scan.model.MNScanConfig
import decoration.DividerItemDecoration

class BatchInterceptListActivity : BaseActivity<BatchInterceptActivityBinding>() {
    
    /**
     * viewModels() ties the view model to this activity, so it survives configuration changes; it
     * is created on first access through the viewModel getter.
     */
    private val viewModelLazy: BatchInterceptViewModel by viewModels()
    /**
     * The adapter is built on first use. A long press goes to the delete confirmation, and the
     * start button opens the add page like the title's add icon.
     */
    private val adapterLazy: InterceptAdapter by lazy { InterceptAdapter().apply {
        setOnItemClickListener(object : InterceptAdapter.OnItemClickListener {
            override fun onItemClick(item: InterceptBean, position: Int) {
                item.txtValue
            }
        })
        setOnItemLongClickListener(object : InterceptAdapter.OnItemLongClickListener {
            override fun onItemLongClick(item: InterceptBean, position: Int) {
                onItemDeleteRequested(item)
            }
        })
        setOnStartButtonClickListener(object : InterceptAdapter.OnStartButtonClickListener {
            override fun onStartClick() {
            onAddItemRequested()
            }
        })
    } }

    // Status chosen in the filter sheet; 2 lists all statuses.
    private var selectedStatus = 2

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Hands the view model to the layout. The lifecycle owner set on the next line lets bound
        // LiveData fields update the views.
        dataBinding.viewModel = viewModel
        dataBinding.setLifecycleOwner(this)
        // Starts with every status, matching the default selectedStatus. The observer is attached
        // afterwards, but LiveData delivers its latest value to an observer once it becomes
        // active, so that first result still reaches the list.
        viewModel.queryInterceptsByStatus(2)
        viewModel.interceptList.observe(this) { list -> onInterceptListChanged(list) }
        dataBinding.recyclerView.setAdapter(interceptListAdapter)
        dataBinding.recyclerView.setLayoutManager(LinearLayoutManager(dataBinding.recyclerView.getContext()))
        dataBinding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                dataBinding.recyclerView.getContext(),
                1,
                dataBinding.recyclerView.resources.getDimensionPixelSize(R.dimen.dp_12),
                Color.TRANSPARENT
            )
        )

    }
    override fun initView() {
        super.initView()

        dataBinding.titleBinding.ivLeft.setOnClickListener { view: View? -> onBackClicked(view) }
        dataBinding.titleBinding.ivRight.setOnClickListener { view: View? -> onAddClicked(view) }
        // The extra add view fires the title icon's click, so both reach onAddClicked through one
        // listener.
        findViewById<View>(R.id.batch_intercept_add_word)!!.setOnClickListener { dataBinding.titleBinding.ivRight.performClick() }

        dataBinding.primaryText.setOnClickListener { view: View? -> onClearClicked(view) }
        dataBinding.secondaryText.setOnClickListener { view: View? -> onFilterClicked(view) }

        dataBinding.firstIcon.setOnClickListener { view: View? -> onScanClicked(view) }

        dataBinding.inputEdit.addTextChangedListener(object : TextWatcher{


        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


        }

        override fun afterTextChanged(s: Editable?) {
            // An emptied box leaves search mode and reloads the status chosen in the filter
            // sheet. Any other text replaces the list with keyword results.
            if (s.isNullOrEmpty()) {
                viewModel.isSearching.setValue(false)
                dataBinding.secondIcon.setVisibility(View.GONE)
                viewModel.queryInterceptsByStatus(selectedStatus)
            } else {
                viewModel.isSearching.setValue(true)
                dataBinding.secondIcon.setVisibility(View.VISIBLE)
                viewModel.queryResultsByKeyword(dataBinding.inputEdit.text.toString())
            }

        }
        })

        // Focus only controls the clear icon; the query itself is driven by afterTextChanged.
        dataBinding.inputEdit.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            onSearchFocusChanged(
                v,
                hasFocus
            )
        }
        dataBinding.secondIcon.setOnClickListener { v -> onSearchClearClicked(v) }
    }

    /**
     * Ignores its argument and reads interceptList.value directly, then stores the list size in
     * scanCount for the bound views.
     */
    private fun onInterceptListChanged(list: MutableList<InterceptBean>?) {

        interceptListAdapter.setItems(viewModel.interceptList.value)
        viewModel.scanCount.value = viewModel.interceptList.value?.size
        // While searching, the clear and filter actions are hidden. Otherwise they appear only
        // when the list has rows: 0 rows hides both, 3 rows shows both. The !! operators here
        // require isSearching and scanCount to hold values.
        if(viewModel.isSearching.value!!) {
            dataBinding.primaryText.visibility = View.GONE
            dataBinding.secondaryText.visibility = View.GONE
        }else{
            if (viewModel.scanCount.value!! > 0) {
                dataBinding.primaryText.visibility = View.VISIBLE
                dataBinding.secondaryText.visibility = View.VISIBLE
            } else {
                dataBinding.primaryText.visibility = View.GONE
                dataBinding.secondaryText.visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the current list once the add page reports saved data
        if (requestCode == BUSINESS_REQUEST_CODE && resultCode == BUSINESS_RESULT_CODE
            && (data?.getBooleanExtra("isDataSaved", false) ?: false)) {
            // Reruns whichever query built the current list, so a save does not switch the screen
            // between search results and status results.
            if (viewModel.isSearching.value == true) {
                viewModel.queryResultsByKeyword(dataBinding.inputEdit.text.toString())
            } else {
                viewModel.queryInterceptsByStatus(selectedStatus)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun onBackClicked(view: View?) {
        finish()
    }

    private fun onAddClicked(view: View?){
        openAddPage()
    }

    private fun onAddItemRequested() {
        openAddPage()
    }

    private fun onClearClicked(view: View?) {
        alertConfirmClearData()
    }

    private fun onFilterClicked(view: View?) {
        showFilterSheet()
    }

    private fun onScanClicked(view: View?) {
        scanCode()
    }

    private fun onItemDeleteRequested(item: InterceptBean) {
        showDeleteConfirm(item)
    }

    private fun onDeleteDialogDismissed(dialog: DialogInterface?) {}

    /**
     * On gaining focus, the clear icon shows only when there is text. Losing focus leaves the icon
     * as it is.
     */
    private fun onSearchFocusChanged(v: View?, hasFocus: Boolean) {
        if(hasFocus) {

            if (dataBinding.inputEdit.text != null && !dataBinding.inputEdit.text.isNullOrEmpty()) {
                dataBinding.secondIcon.visibility = View.VISIBLE
            }else{
                dataBinding.secondIcon.visibility = View.GONE
            }
        }
    }

    private fun onSearchClearClicked(view: View?) {
        // Goes through the text watcher, which hides this icon and reloads the chosen status.
        dataBinding.inputEdit.setText("")
    }

    /**
     * Started for a result, so onActivityResult can reload the list when the add page reports a
     * save.
     */
    private fun openAddPage() {
        val intent = Intent(this, BatchAddInterceptActivity::class.java)
        startActivityForResult(intent, BUSINESS_REQUEST_CODE)
    }

    /**
     * Opens the scanner with multiple scans enabled. Its result goes through onScanResult to
     * handlerResult.
     */
    fun scanCode() {
        MNScanManager.startScan(this,
        MNScanConfig.Builder()
        .isShowVibrate(true)
        .isShowBeep(true)
        .isShowPhotoAlbum(true)
        .isShowLightController(true)
        .setActivityOpenAnime(R.anim.mn_scale_in)
        .setActivityExitAnime(R.anim.mn_scale_away)
        .setScanHintText("将取景框对准条形码/二维码，即可自动扫描")
        .setScanHintTextColor("#FFFFFF")
        .setScanHintTextSize(12)
        .setScanColor("#22CE6B")
        .setSupportZoom(true)
        .setSupportMutipleScan(true)
        .setLaserStyle(MNScanConfig.LaserStyle.Line)
        .setBgColor("#2A110000")
        .setGridScanLineColumn(30)
        .setGridScanLineHeight(0)

        .setFullScreenScan(false)
        .setResultPointConfigs(36,10,3,"#FFFFFFFF","#CC22CE6B")
        .builder()
    ) { resultCode, intent -> onScanResult(resultCode, intent) }
    }

    private fun onScanResult (resultCode: Int, intent: Intent?) {
        handlerResult(resultCode, intent)
    }

    /**
     * Only the first scanned value is used. Setting it as the search text fires the text watcher,
     * which switches to keyword search, and requestFocus makes onSearchFocusChanged show the clear
     * icon. The !! means a success result must include the result list extra.
     */
    fun handlerResult(resultCode: Int, data: Intent?) {
        var formatSuccess: Int
        // Result code 0 carries the scanned values
        if (data != null && resultCode == 0) {
            val scanResultList = data.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS")
            val formatSuccessList = data.getIntegerArrayListExtra("INTENT_KEY_FORMAT_SUCCESS")

            formatSuccess = formatSuccessList?.get(0) ?: 0

            if (scanResultList!![0] != null) {
                dataBinding.inputEdit.setText(scanResultList[0].toString())
                dataBinding.inputEdit.requestFocus()
            }

        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so only its buttons close it.
     * Confirming passes the item to the view model; no reload is issued here.
     */
    private fun showDeleteConfirm(item: InterceptBean) {
        val dialog = ConfirmDialog2(this, "确定要删除当前拦截记录吗？", item.txtValue!!)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                viewModel.deleteInterceptBean(item)
            }
            })
        dialog.setOnDismissListener { onDeleteDialogDismissed(it) }
        dialog.show()
    }
    private fun showFilterSheet() {
        // Returns without showing the sheet when BCUtils.isThrottled() reports true, which stops
        // repeated taps from stacking sheets.
        if (BCUtils.isThrottled()) return

        // The order of these entries sets the position values handled in the callback below.
        val selectArr by lazy {
            val arrList = ArrayList<String>()
            arrList.add("全部状态")
            arrList.add("已拦截")
            arrList.add("未拦截")
            arrList
        }
        val actionSheet = ActionSheet(this, selectArr)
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
                    // Turns the sheet position into the status code used by
                    // queryInterceptsByStatus: position 0 gives 2 (all), 1 gives 1, 2 gives 0.
                    // Storing it lets an emptied search box or a saved add reload the same filter.
                    selectedStatus = 2 - position
                    // Each branch runs the same status as selectedStatus and copies the entry's
                    // label onto the filter button.
                    when (position) {
                        0 -> {
                            viewModel.queryInterceptsByStatus(2)
                            dataBinding.secondaryText.text = "全部状态"
                        }
                        1 -> {
                            viewModel.queryInterceptsByStatus(1)
                            dataBinding.secondaryText.text = "已拦截"
                        }
                        2 -> {
                            viewModel.queryInterceptsByStatus(0)
                            dataBinding.secondaryText.text = "未拦截"
                        }


                    }
                }

            })
    }
    /**
     * With no rows, or before any list has arrived, only a toast is shown and no dialog opens.
     */
    fun alertConfirmClearData() {
        val currentList = viewModel.interceptList.value
        if (currentList == null || currentList.isEmpty()) {
            showInfoToast("无需清空", "你还没有任何拦截名单~")
            return
        }
        val dialog = ConfirmDialog2(this, "确定要清空所有条码拦截名单吗？", "请谨慎操作")
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // The success toast follows the clearAllIntercepts call directly. The list on screen
        // changes only when the observer receives the view model's new value.
        dialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                viewModel.clearAllIntercepts()
                showSuccessToast("", "清空成功！")
            }
        })
        dialog.show()
    }

    /**
     * Public, so the layout binding set in initData can read it.
     */
    val viewModel: BatchInterceptViewModel
        get() = viewModelLazy

    private val interceptListAdapter: InterceptAdapter
        get() = adapterLazy

    public override fun getLayout(): Int = R.layout.activity_batch_intercept

    override fun isStatusBarTextBlack(): Boolean = false

    override fun needRegisterEventBus(): Boolean = false

    /**
     * BUSINESS_REQUEST_CODE marks the add page request. BUSINESS_RESULT_CODE is public so other
     * classes can read it, and onActivityResult reloads only when the result code matches it and
     * the isDataSaved extra is true.
     */
    companion object {
        private const val BUSINESS_REQUEST_CODE = 1001
        const val BUSINESS_RESULT_CODE = 1002
    }
}
