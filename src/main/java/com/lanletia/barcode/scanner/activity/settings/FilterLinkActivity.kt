/*
 * Lists the stored filter links from the SPUtils key QR_FILTER_LINKS_KEYS in a RecyclerView,
 * reloading them in onResume so changes saved by AddFilterLinkActivity appear on return. A tap
 * opens AddFilterLinkActivity in edit mode for that link. The title's right icon and the add view
 * open it in add mode. A long press asks for confirmation and then deletes the link, which
 * rewrites the stored list and refreshes the adapter.
 */
package com.lanletia.barcode.scanner.activity.settings

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.HistoryAdapter
import com.google.gson.Gson
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.utils.SPUtils
import app.databinding.RecyclerPanelBinding
import decoration.DividerItemDecoration
import app.dialog.ConfirmDialog2
import org.json.JSONObject
import app.viewmodel.RemoveQrViewModel

class FilterLinkActivity : BaseActivity<RecyclerPanelBinding>() {

    private val viewModel by viewModels<RemoveQrViewModel>()
    /**
     * Created lazily on first use in initData, where it is attached to the RecyclerView. Its
     * listeners hand the item's string to the editor or the delete dialog.
     */
    private val adapter: HistoryAdapter by lazy {
        return@lazy HistoryAdapter().apply {
            setClickListener { s, i ->
                //更新字符串
                openEditor(s)
            }
            setLongClickListener { s, i ->
                showDeleteDialog(s)
            }
        }
    }

    override fun getLayout(): Int = R.layout.activity_filter_link

    override fun isStatusBarTextBlack() = false

    private var links = mutableListOf<String>()

    override fun initData(b: Bundle?) {
        super.initData(b)
        dataBinding!!.viewModel = viewModel
        dataBinding!!.lifecycleOwner = this
        val recyclerView = dataBinding!!.recyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(
                DividerItemDecoration(
                        recyclerView.context,
                        LinearLayoutManager.VERTICAL,
                        recyclerView.resources.getDimensionPixelSize(R.dimen.extral),
                        0
                )
        )

    }


    override fun initView() {
        super.initView()
        dataBinding!!.titleBinding.ivLeft.setOnClickListener { finish() }
        dataBinding!!.titleBinding.ivRight.setOnClickListener { startActivity(Intent(this, AddFilterLinkActivity::class.java)) }
        // The add view reuses the right icon's handler, so both paths start AddFilterLinkActivity
        // without extras.
        findViewById<android.view.View>(R.id.filter_link_add_word)!!.setOnClickListener { dataBinding!!.titleBinding.ivRight.performClick() }
    }

    fun showDeleteDialog(itemStr: String) {
        val deleteDialog = ConfirmDialog2(this, "确定要删除当前记录吗？", itemStr)
        deleteDialog.setCancelable(false)
        deleteDialog.setCanceledOnTouchOutside(false)
        deleteDialog.setOnConfirmListener {
            // remove drops only the first equal entry. The remaining list is then written back in
            // the same {"links":[...]} shape.
            links.remove(itemStr)

            val gson = Gson()
            val jsonStr = gson.toJson(mapOf("links" to links))
            SPUtils.putValue("QR_FILTER_LINKS_KEYS", jsonStr)
            adapter.setItems(links)

        }
        deleteDialog.setOnDismissListener { }
        deleteDialog.show()

    }

    override fun onResume() {
        super.onResume()
        // A new list is created on every resume, so reloaded entries are not appended to old ones.
        links = mutableListOf<String>()
        val json = SPUtils.getValue("QR_FILTER_LINKS_KEYS", "")
        if (json.length > 0) {
            val jsonObj = JSONObject(json)
            val linkArr = jsonObj.getJSONArray("links")
            for (i in 0..linkArr.length() - 1) {
                links.add(linkArr.get(i).toString())
            }
            adapter.setItems(links)
        }
    }

    fun openEditor(link: String) {
        var intent = Intent(this, AddFilterLinkActivity::class.java)
        // A non-empty LINK_STR_KEY is what makes AddFilterLinkActivity open in edit mode.
        intent.putExtra("LINK_STR_KEY", link)
        startActivity(intent)

    }
}
