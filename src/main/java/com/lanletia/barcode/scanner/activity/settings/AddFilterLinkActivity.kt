/*
 * Lets the user add filter link prefixes, or edit or delete one, kept in SPUtils under
 * QR_FILTER_LINKS_KEYS as a JSON object with a "links" array. initData loads that list into links,
 * and a non-empty LINK_STR_KEY extra switches the screen to edit mode. Save passes the input
 * through filterNewLinks, merges the result into links and writes the whole list back. Delete
 * removes the original entry and writes the list back. The scan button fills the input from the
 * scanner through handlerResult.
 */
package com.lanletia.barcode.scanner.activity.settings

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.utils.SPUtils
import com.maning.mlkitscanner.scan.model.MNScanConfig
import app.databinding.ActivityAddFilterLinkBinding
import org.json.JSONObject
import com.maning.mlkitscanner.scan.MNScanManager
import app.viewmodel.QrCodeViewModel

class AddFilterLinkActivity : BaseActivity<ActivityAddFilterLinkBinding>() {

    private val viewModel by viewModels<QrCodeViewModel>()

    /**
     * In-memory copy of the stored list. Every save or delete serializes all of it back, so
     * entries loaded here must stay in it before writing.
     */
    private val links = mutableListOf<String>()

    override fun getLayout(): Int = R.layout.activity_add_filter_link

    override fun isStatusBarTextBlack() = false

    override fun initData(b: Bundle?) {
        super.initData(b)
        dataBinding!!.viewModel = viewModel
        dataBinding!!.lifecycleOwner = this
        // An empty string means nothing has been saved yet, so parsing is skipped and links stays
        // empty.
        val json = SPUtils.getValue("QR_FILTER_LINKS_KEYS", "")
        if (json.length > 0) {
            val jsonObj = JSONObject(json)
            val linkArr = jsonObj.getJSONArray("links")
            for (i in 0..linkArr.length() - 1) {
                links.add(linkArr.get(i).toString())
            }
        }

        // Runs only on first creation. On recreation the ViewModel keeps its state, so the extras
        // are not applied again.
        if (b == null) {
            val intent = intent
            val bundle = intent.extras
            if (bundle != null) {
                val link = bundle.getString("LINK_STR_KEY").toString()
                // An empty extra means add mode. Any other value is the link being edited, and the
                // delete button's visibility doubles as the edit-mode flag read on save.
                if (link.length == 0) {
                    viewModel.isDeleteBtnShow.value = false
                } else {
                    viewModel.urlHint.value = "修改二维码网址"
                    (viewModel.result as MutableLiveData<String>).value = link
                    viewModel.isDeleteBtnShow.value = true
                }

            }
        }
    }

    override fun initView() {
        super.initView()
        dataBinding!!.commonTitle.ivLeft.setOnClickListener { finish() }
        dataBinding!!.commonTitle.tvBottom.setOnClickListener {
            val tmpList = dataBinding!!.urlInput.text
            if (tmpList.isNullOrEmpty()) {
                toast("请输入网址前缀内容！")
                return@setOnClickListener
            }
            // Edit mode replaces the original entry in place with only the first new line. For
            // example, editing x in [x, y] with input "a\nb" gives [a, y]. If the input is
            // unchanged, filterNewLinks drops it as a duplicate and the list stays as it was.
            var isEdit = viewModel.isDeleteBtnShow.value!!
            if (isEdit) {
                val orginElm = viewModel.result.value
                val idx = links.indexOf(orginElm)
                var editLinks = filterNewLinks(links)
                if (editLinks.isNotEmpty()) {
                    val newLink = editLinks[0]
                    links[idx] = newLink
                }
            } else {
                // Add mode appends every non-blank line not already stored, in typed order.
                links.addAll(filterNewLinks(links))
            }

            val gson = Gson()
            // Gson writes the map as {"links":[...]}, the shape that initData and
            // FilterLinkActivity parse back.
            val jsonStr = gson.toJson(mapOf("links" to links))
            SPUtils.putValue("QR_FILTER_LINKS_KEYS", jsonStr)
            finish()
        }
        //启动条码扫描
        dataBinding!!.scanButton.setOnClickListener { scanCode() }
        dataBinding!!.deleteButton.setOnClickListener {
            var delElm = viewModel.result.value
            links.remove(delElm)
            val gson = Gson()
            val jsonStr = gson.toJson(mapOf("links" to links))
            SPUtils.putValue("QR_FILTER_LINKS_KEYS", jsonStr)
            finish()
        }
    }

    //处理扫码结果
    fun handlerResult(code: Int, data: Intent?) {
        // A result code of 0 is the only case handled. Any other code or a null intent leaves the
        // input untouched.
        if (data != null && code == 0) {
            val results: ArrayList<String>? = data.getStringArrayListExtra(
                    "INTENT_KEY_RESULT_SUCCESS"
            )
            val codeTypes: ArrayList<Int>? = data.getIntegerArrayListExtra(
                    "INTENT_KEY_FORMAT_SUCCESS"
            )
            val codeType: Int = codeTypes?.get(0) ?: 0
            var resultBuilder = StringBuilder()
            // Several scanned values are joined by newlines, so each lands on its own line, the
            // unit filterNewLinks works on. The block is then appended after the current input
            // with a trailing newline.
            results!!.forEachIndexed { i, outpiot ->
                resultBuilder.append(outpiot)
                if (i + 1 < results.size) {
                    resultBuilder.append("\n")
                }
            }
            //添加到输入框
            dataBinding!!.urlInput.setText(dataBinding!!.urlInput.text!!.append(resultBuilder.toString()).append("\n"))


        }

    }

    // 过滤
    fun filterNewLinks(oldLinkList: List<String>): MutableList<String> {
        // Splits the input on newlines, then drops blank lines and lines whose trimmed text is
        // already in oldLinkList. Kept lines are returned as typed, untrimmed. For example,
        // "a\n\nb" against [b] returns [a].
        var newLinks = dataBinding!!.urlInput.text.toString().split("\n").toMutableList()

        val ite = newLinks.iterator()
        while (ite.hasNext()) {
            val cur = ite.next()
            if (cur.trim().length <= 0) {
                ite.remove()
            }
            if (oldLinkList.contains(cur.trim())) {
                ite.remove()
            }
        }
        return newLinks
    }

    fun scanCode() {
        // 0 : 完全开启
        //1 : 打开声音
        //2 : 打开震动
        //3 : 关闭提示音
        val mode = SPUtils.getValue(
                "WARNING_TONE_MODE",
                0
        ) as Int

        // The stored tone mode picks the feedback: 0 gives vibration and beep, 1 beep only, 2
        // vibration only, and 3 neither.
        val config: MNScanConfig.Builder = MNScanConfig.Builder()
                .isShowVibrate(mode == 0 || mode == 2)  //是否震动
                .isShowBeep(mode == 0 || mode == 1)  //是否显示扫码成功声音
                .isShowPhotoAlbum(true)  //是否显示相册
                .isShowLightController(true)  //是否显示手电筒按钮
                .setActivityOpenAnime(R.anim.mn_scan_activity_bottom_in)  //Activity打开动画
                .setActivityExitAnime(R.anim.mn_scan_activity_bottom_out)  //Activity退出动画
                .setScanHintText("将取景框对准条形码/二维码，即可自动扫描") //底部的提示文字
                .setScanHintTextColor("#FFFFFF")  //底部的提示文字的字体颜色
                .setScanHintTextSize(12)  //底部的提示文字的字体大小
                .setScanColor("#22CE6B") //扫码框的颜色
                .setSupportZoom(true)  //是否支持扫码框变大变小
                .setSupportMutipleScan(true)  //是否支持连续扫码
                .setLaserStyle(MNScanConfig.LaserStyle.Line) //扫描线样式
                .setBgColor("#2A110000") //背景色，扫码框外的背景色
                .setGridScanLineColumn(30)  //方格类型扫码线，列数
                .setGridScanLineHeight(0) //方格类型扫码线，高度
                .setFullScreenScan(false) //是否全屏扫码
                .setResultPointConfigs(36, 10, 3, "#FFFFFFFF", "#CC22CE6B")
        // Results come back through the callback into handlerResult.
        MNScanManager.startScan(this, config.builder()) { resultCode, data -> handlerResult(resultCode, data) }

    }
}
