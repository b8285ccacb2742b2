/*
 * Drives the batch tab of MainActivity under Robolectric against the shared BCDataBase and a local
 * cloud started once for the class. Helpers seed files and scans straight into the database, open
 * the tab through the bottom navigation, find rows by the text they show, pick entries in the
 * action sheet or confirm dialog on screen and read the activity each step started. Tests cover
 * creating, sorting, pinning, renaming, opening, deleting, searching and exporting files, file
 * name checks and the membership export needs. Database work finishes on other threads, so most
 * steps call idle() before checking, and taps that must pass the app's double-tap guard go through
 * tap().
 */
package com.lanletia.barcode.scanner.fragment.batch

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ConfirmDialog2
import app.dialog.InputDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lanletia.barcode.scanner.MainActivity
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.batch.BatchNewFileActivity
import com.lanletia.barcode.scanner.activity.batch.BatchScanActivity
import com.lanletia.barcode.scanner.activity.batch.BatchSearchActivity
import com.lanletia.barcode.scanner.activity.common.CommonPreviewXlsWeb
import com.lanletia.barcode.scanner.activity.settings.MemberCenterActivity
import com.lanletia.barcode.scanner.adapter.FilesAdapter
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.cloud.LocalCloudServer
import com.lanletia.barcode.scanner.database.BCDataBase
import com.lanletia.barcode.scanner.utils.SPUtils
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BatchTabTest {
    companion object {
        @BeforeClass @JvmStatic
        fun cloud() {
            // Started once for the whole class, not per test.
            LocalCloudServer.startForSettings()
        }
    }

    /**
     * The app's shared singleton, so clean() must empty it before each test.
     */
    private val db = BCDataBase.getInstance()
    private lateinit var main: MainActivity

    // the database and the preferences outlive a test
    @Before
    fun clean() {
        // Also resets the sort to its default, newest created first, and logs out, so no test
        // starts as a member.
        db.clearAllTables()
        SPUtils.putValue("SORT_TYPE", 0)
        SPUtils.putValue("IS_LOGIN", false)
    }

    // database work runs on IO threads and posts back to the main thread
    private fun idle() {
        // Fifteen rounds wait about 300 ms of real time in all, letting background threads finish,
        // and advance the main looper 750 ms in all to deliver what they posted.
        repeat(15) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    // the app ignores taps closer than 600 ms apart
    private fun tap(view: View) {
        Thread.sleep(650)
        view.performClick()
        // Idles after the click so its results have landed before the caller checks.
        idle()
    }

    private fun batchTab(): BatchHomeFragment {
        // Kept in main so started() and the scan test read intents from this activity.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_batch
        idle()
        // The tab fragment is found by the tag tab_ plus its menu item id.
        return main.supportFragmentManager.findFragmentByTag("tab_${R.id.navigation_batch}") as BatchHomeFragment
    }

    private fun file(name: String, createTime: String, vararg codes: String): FileBean {
        db.filesDao.insertFile(FileBean(fileName = name, createTime = createTime))
        val file = db.filesDao.getLatestFile()!!
        codes.forEach { db.fileBeanDao.insert(ScanResultBean(fileId = file.fileId, scanType = 2, txtValue = it, count = 1)) }
        return file
    }

    /**
     * Collects the text of every TextView depth-first, EditTexts included, since they are
     * TextViews too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun rows(list: RecyclerView): List<View> {
        // A 40000 px tall exact layout gives every row in these tests a child view, not only the
        // ones that would fit on a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 40000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * in checks list membership, so the text must equal a whole TextView's text, not a part of it.
     */
    private fun row(list: RecyclerView, text: String) = rows(list).first { text in texts(it) }

    /**
     * Depth-first; returns the first view of the class found, or null.
     */
    private fun <T : View> find(view: View, cls: Class<T>): T? = when {
        cls.isInstance(view) -> cls.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), cls) }
        else -> null
    }

    // picks an item of the action sheet on screen
    private fun pick(item: String) {
        // The newest dialog on screen must hold a RecyclerView whose rows are the sheet items.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        row(find(sheet, RecyclerView::class.java)!!, item).performClick()
        idle()
    }

    /**
     * The newest dialog must be a ConfirmDialog2, or the cast fails.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as ConfirmDialog2).binding.tvConfirm.performClick()
        idle()
    }

    /**
     * Reads file names from the adapter's data rather than from laid-out rows.
     */
    private fun shown(tab: BatchHomeFragment) = (tab.dataBinding.itemList.adapter as FilesAdapter).files.map { it.fileName }

    /**
     * nextStartedActivity removes the intent it returns, so each started activity can be read only
     * once.
     */
    private fun started(from: Activity = main): Intent = shadowOf(from).nextStartedActivity

    @Test
    fun createsANewFileFromTheTitleButton() {
        // This stored value becomes the new file's scanType, checked below.
        SPUtils.putValue("FILE_SCAN_TYPE", 4)
        val tab = batchTab()
        tab.dataBinding.root.findViewById<View>(R.id.batch_home_new_word)!!.performClick()
        val intent = started()
        assertEquals(BatchNewFileActivity::class.java.name, intent.component!!.className)

        val newFile = Robolectric.buildActivity(BatchNewFileActivity::class.java, intent).setup().get()
        newFile.dataBinding.inputText.setText("仓库盘点")
        newFile.dataBinding.saveRow.performClick()
        newFile.findViewById<View>(R.id.btn_newfile_save)!!.performClick()
        idle()

        val created = db.filesDao.getLatestFile()!!
        assertEquals("仓库盘点", created.fileName)
        assertEquals(2, created.scanmode)
        assertEquals(4, created.scanType)
        assertTrue(newFile.isFinishing)
        // The tab shows the new file once idle() has run.
        assertEquals(listOf("仓库盘点"), shown(tab))
    }

    @Test
    fun sortsPinsRenamesAndOpensFiles() {
        file("beta", "2024-01-01 10:00:00")
        file("alpha", "2024-01-02 10:00:00")
        val tab = batchTab()
        // 按创建时间降序 by default
        assertEquals(listOf("alpha", "beta"), shown(tab))

        // Tapping the count text opens the sort sheet; the choice is saved as SORT_TYPE 2 and
        // becomes the label.
        tap(tab.dataBinding.countText)
        pick("按文件名降序↓")
        assertEquals(listOf("beta", "alpha"), shown(tab))
        assertEquals(2, SPUtils.getValue("SORT_TYPE", 0) as Int)
        assertEquals("按文件名降序↓", tab.dataBinding.countText.text.toString())

        row(tab.dataBinding.itemList, "alpha").performLongClick()
        pick("置顶")
        // The pinned file comes first even though name descending would put it last.
        assertEquals(listOf("alpha", "beta"), shown(tab))
        // alpha was inserted last, so getLatestFile reads its row.
        assertEquals(1, db.filesDao.getLatestFile()!!.isTop)

        row(tab.dataBinding.itemList, "beta").performLongClick()
        pick("重命名")
        val rename = ShadowDialog.getLatestDialog() as InputDialog
        rename.binding.editor.setText("gamma")
        tap(rename.binding.secondText)
        // Sorted because getAll's order is not part of what is checked.
        assertEquals(listOf("alpha", "gamma"), db.filesDao.getAll().map { it.fileName!! }.sorted())
        assertEquals(listOf("alpha", "gamma"), shown(tab))

        row(tab.dataBinding.itemList, "gamma").performClick()
        val open = started()
        assertEquals(BatchScanActivity::class.java.name, open.component!!.className)
        // The opened file travels as a parcelable under File_Bean_Key.
        assertEquals("gamma", open.getParcelableExtra<FileBean>("File_Bean_Key")!!.fileName)
    }

    @Test
    fun deletesOneAndSeveralFilesToTheRecycleBin() {
        val one = file("one", "2024-01-01 10:00:00", "111")
        val two = file("two", "2024-01-02 10:00:00", "222")
        val three = file("three", "2024-01-03 10:00:00", "333")
        val tab = batchTab()

        row(tab.dataBinding.itemList, "one").performLongClick()
        pick("删除")
        confirm()
        // The deleted file leaves the list; the rest stay newest first.
        assertEquals(listOf("three", "two"), shown(tab))
        assertEquals(listOf(one.fileId), db.filesDao.getDeletedFiles().map { it.fileId })
        // Its scan goes to the bin with it.
        assertEquals(listOf("111"), db.fileBeanDao.findDeletedByFile(one.fileId).map { it.txtValue })

        // The middle title enters edit mode, where row taps select files and clearButton deletes
        // the selection.
        tab.dataBinding.commonTitle.tvMiddle.performClick()
        row(tab.dataBinding.itemList, "two").performClick()
        row(tab.dataBinding.itemList, "three").performClick()
        idle()
        tab.dataBinding.clearButton.performClick()
        confirm()
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), shown(tab))
        assertEquals(setOf(one.fileId, two.fileId, three.fileId), db.filesDao.getDeletedFiles().map { it.fileId }.toSet())
        // three's one scan was deleted along with it.
        assertEquals(1, db.fileBeanDao.findDeletedByFile(three.fileId).size)
    }

    @Test
    fun exportsSelectedFilesToExcelForMembers() {
        // A member whose expiry lies far ahead, so export is allowed.
        SPUtils.putValue("IS_LOGIN", true)
        SPUtils.putValue("USER_INFO", """{"phone":"13800000000","isVIP":true,"expireDate":"2099-01-01 00:00:00"}""")
        file("left", "2024-01-01 10:00:00", "L1", "L2")
        file("right", "2024-01-02 10:00:00", "R1")
        val tab = batchTab()
        tab.dataBinding.commonTitle.tvMiddle.performClick()
        row(tab.dataBinding.itemList, "left").performClick()
        row(tab.dataBinding.itemList, "right").performClick()

        tap(tab.dataBinding.addButton)
        pick("合并到一个文件")
        val preview = started()
        assertEquals(CommonPreviewXlsWeb::class.java.name, preview.component!!.className)
        // Merging writes one non-empty .xls and opens its preview.
        assertTrue(File(preview.getStringExtra("file_path")!!).length() > 0)
        assertTrue(preview.getStringExtra("file_name")!!.endsWith(".xls"))
        val web = Robolectric.buildActivity(CommonPreviewXlsWeb::class.java, preview).setup().get()
        val page = shadowOf(web.dataBinding.webView).lastLoadDataWithBaseURL.data
        // The preview page holds the source-file column title and codes from both files.
        assertTrue("来自文件名称" in page && "L2" in page && "R1" in page)

        tap(tab.dataBinding.addButton)
        pick("不合并，批量导出")
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        // Not merging shares one file per selected file, two here.
        assertEquals(2, share.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.size)
    }

    @Test
    fun searchesFilesAndCodesAndDeletesAFoundFile() {
        val store = file("仓库A", "2024-01-01 10:00:00", "6901234567892")
        file("门店B", "2024-01-02 10:00:00", "6909999999999")
        val tab = batchTab()
        // Focusing the search field opens the search screen.
        tab.dataBinding.searchInput.requestFocus()
        val intent = started()
        assertEquals(BatchSearchActivity::class.java.name, intent.component!!.className)

        val search = Robolectric.buildActivity(BatchSearchActivity::class.java, intent).setup().get()
        search.dataBinding.searchEdit.setText("69012")
        idle()
        val results = search.dataBinding.resultList
        assertTrue("来自文件：仓库A" in texts(row(results, "6901234567892")))
        // The adapter holds one item beside the matches, so this means one match.
        assertEquals(1, results.adapter!!.itemCount - 1)

        search.dataBinding.searchEdit.setText("仓库")
        idle()
        // Searching by name shows the file row, and deleting from there updates the tab behind it.
        row(results, "仓库A").performLongClick()
        pick("删除")
        confirm()
        assertEquals(listOf(store.fileId), db.filesDao.getDeletedFiles().map { it.fileId })
        assertEquals(listOf("门店B"), shown(tab))
    }

    @Test
    fun anEmptyTabOffersToStartAFileAndHasNothingToEdit() {
        val tab = batchTab()
        tab.dataBinding.commonTitle.tvMiddle.performClick()
        idle()
        // With no files, edit mode is refused with a toast and stays off.
        assertEquals("暂无数据可编辑哦！", ShadowToast.getTextOfLatestToast())
        assertEquals(false, tab.dataBinding.viewModel.isEditMode.value)

        // The empty list shows a placeholder row whose start button opens the new file screen.
        row(tab.dataBinding.itemList, "暂无任何文件~").findViewById<View>(R.id.btn_start)!!.performClick()
        assertEquals(BatchNewFileActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun fileNamesMustBeNonEmptyWithoutSpecialCharacters() {
        // Built with no intent, straight on the new file screen.
        val newFile = Robolectric.buildActivity(BatchNewFileActivity::class.java).setup().get()
        newFile.dataBinding.inputText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("请输入文件名！", ShadowToast.getTextOfLatestToast())
        newFile.dataBinding.inputText.setText("a/b")
        newFile.dataBinding.inputText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("文件名不能包含特殊字符！(支持数字、字母或中文)", ShadowToast.getTextOfLatestToast())
        // Both names were rejected, so no file was saved.
        assertEquals(null, db.filesDao.getLatestFile())

        file("keep", "2024-01-01 10:00:00")
        val tab = batchTab()
        row(tab.dataBinding.itemList, "keep").performLongClick()
        pick("重命名")
        val rename = ShadowDialog.getLatestDialog() as InputDialog
        rename.binding.editor.setText("a*b")
        tap(rename.binding.secondText)
        assertEquals("文件名不能包含特殊字符！(支持数字、字母或中文)", ShadowToast.getTextOfLatestToast())
        // The rename dialog stays open and the stored name is unchanged.
        assertTrue(rename.isShowing)
        assertEquals("keep", db.filesDao.getLatestFile()!!.fileName)
    }

    @Test
    fun exportNeedsALiveMembership() {
        file("left", "2024-01-01 10:00:00", "L1")
        val tab = batchTab()
        tab.dataBinding.commonTitle.tvMiddle.performClick()
        row(tab.dataBinding.itemList, "left").performClick()
        tap(tab.dataBinding.addButton)
        pick("合并到一个文件")
        assertEquals(MemberCenterActivity::class.java.name, started().component!!.className)

        SPUtils.putValue("IS_LOGIN", true)
        // A member whose expiry has passed is treated as lapsed.
        SPUtils.putValue("USER_INFO", """{"isVIP":true,"expireDate":"2020-01-01 00:00:00"}""")
        tap(tab.dataBinding.addButton)
        pick("不合并，批量导出")
        assertEquals("Sorry,会员已过期！\n此功能需续费后才能使用哦~", ShadowToast.getTextOfLatestToast())
        assertEquals(MemberCenterActivity::class.java.name, started().component!!.className)
        // The two reads above took both member center intents, and no export screen was started.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun aScannedCodeIsSearchedForAcrossFiles() {
        file("仓库A", "2024-01-01 10:00:00", "6901234567892")
        val tab = batchTab()
        tab.dataBinding.scanButton.performClick()
        // The scanner is started for a result; its answer is fed back as lists of texts and format
        // codes.
        val scan = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(scan.intent, 0,
            Intent().putStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS", arrayListOf("6901234567892"))
                .putIntegerArrayListExtra("INTENT_KEY_FORMAT_SUCCESS", arrayListOf(32)))
        val intent = started()
        // The scanned code opens the search screen as its search text.
        assertEquals("6901234567892", intent.getStringExtra("Search_Content_Key"))

        val search = Robolectric.buildActivity(BatchSearchActivity::class.java, intent).setup().get()
        idle()
        // Tapping the result row's item_view opens the detail for a result, carrying the scan as a
        // parcelable.
        row(search.dataBinding.resultList, "6901234567892").findViewById<View>(R.id.item_view)!!.performClick()
        val detail = shadowOf(search).nextStartedActivityForResult.intent
        assertEquals("6901234567892", detail.getParcelableExtra<ScanResultBean>("ScanResultBean_Key")!!.txtValue)
    }
}
