package stubs

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.telledor.actionsheets.ActionSheet
import com.telledor.actionsheets.R
import com.telledor.actionsheets.callback.ActionSheetCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import top.defaults.colorpicker.ColorPickerPopup

@RunWith(RobolectricTestRunner::class)
class UiStandInsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun actionSheetReportsThePickedItemAndCloses() {
        var picked = ""
        ActionSheet(activity, arrayListOf("置顶", "删除")).hideTitle()
            .create(object : ActionSheetCallBack {
                override fun data(data: String, position: Int) {
                    picked = "$position:$data"
                }
            })
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.requireViewById<RecyclerView>(R.id.myRecyclerview)
        list.getChildAt(1).performClick()
        assertEquals("1:删除", picked)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun colorPickerReportsTheColourSetOnTheSliders() {
        var picked = 0
        val anchor = View(activity)
        ColorPickerPopup.Builder(activity).initialColor(Color.RED).enableBrightness(false).enableAlpha(false)
            .okTitle("确定").cancelTitle("取消").showIndicator(true).showValue(false).build()
            .show(anchor, object : ColorPickerPopup.ColorPickerObserver() {
                override fun onColorPicked(color: Int) {
                    picked = color
                }
            })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val hue = dialog.requireViewById<ViewGroup>(android.R.id.custom).findSeekBar()
        hue.progress = 120
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Color.GREEN, picked)
    }

    private fun ViewGroup.findSeekBar(): SeekBar {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is SeekBar) return child
            if (child is ViewGroup) child.findSeekBar().let { return it }
        }
        throw AssertionError("no slider")
    }
}
