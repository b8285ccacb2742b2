package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.lanletia.barcode.scanner.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)

    /**
     * The layouts whose binding is in the build and includes no other layout: a layout with an
     * include binds it through DataBindingUtil, which needs the app's mapper.
     */
    private val bindings = mapOf(
        R.layout.activity_main to MainNavigationBinding::class.java,
        R.layout.activity_splash to ListHeaderBinding::class.java,
        R.layout.activity_splash_csj to ImageFramePanelBinding::class.java,
        R.layout.common_photo_browser to ScanGuideBinding::class.java,
        R.layout.dialog_agreement to StatsBinding::class.java,
        R.layout.dialog_auto_fill to DialogAutoFillBinding::class.java,
        R.layout.dialog_common to ScanHeaderBinding::class.java,
        R.layout.dialog_input to ScannerBinding::class.java,
        R.layout.dialog_input_code_length to EditTextPanelBinding::class.java,
        R.layout.dialog_input_textview to FormBinding::class.java,
        R.layout.dialog_toast to LinearItemBindingImpl::class.java,
        R.layout.header_home_menu to CardItemBindingImpl2::class.java,
        R.layout.header_search_title to SingleTextBinding::class.java,
        R.layout.item_barcode_intercept to TextPanelBinding::class.java,
        R.layout.item_batch_draw to CardBinding::class.java,
        R.layout.item_batch_scan to ItemBatchScanBinding::class.java,
        R.layout.item_bind_device to AvatarBinding::class.java,
        R.layout.item_code_format to SwitchCardBinding::class.java,
        R.layout.item_empty to IconButtonPanelBinding::class.java,
        R.layout.item_file to CardListItemBinding::class.java,
        R.layout.item_filter_link to CardItemBindingImpl::class.java,
        R.layout.item_menu_view to ItemCardBinding::class.java,
        R.layout.item_scan_result to ProfileBinding::class.java,
        R.layout.item_scan_search to ItemSettingBinding::class.java,
        R.layout.layout_common_title to CommonTitleBindingImpl::class.java,
        R.layout.loading_tip to ImageLoadingBinding::class.java,
    )

    private fun <T : ViewDataBinding> bind(layout: Int, type: Class<T>): T {
        val root = LayoutInflater.from(context).inflate(layout, null, false)
        return type.getConstructor(DataBindingComponent::class.java, View::class.java).newInstance(null, root)
    }

    @Test
    fun everyLayoutGivesItsBindingWithAllViewsFound() {
        for ((layout, type) in bindings) {
            val binding = bind(layout, type)
            val name = context.resources.getResourceEntryName(layout)
            var c: Class<*> = type
            while (c != ViewDataBinding::class.java) {
                for (field in c.declaredFields) {
                    if (View::class.java.isAssignableFrom(field.type) || ViewDataBinding::class.java.isAssignableFrom(field.type)) {
                        assertNotNull("$name: ${c.simpleName}.${field.name}", field.get(binding))
                    }
                }
                c = c.superclass
            }
        }
    }

    @Test
    fun theCommonTitleShowsTheValuesSetOnIt() {
        val title = bind(R.layout.layout_common_title, CommonTitleBindingImpl::class.java)
        title.setTitle("批量扫描")
        title.setShowMore(true)
        title.setShowBackButton(false)
        title.executePendingBindings()
        assertEquals("批量扫描", title.tvMiddle.text.toString())
        assertEquals(View.VISIBLE, title.tvMiddle.visibility)
        assertEquals(View.GONE, title.ivLeft.visibility)
    }
}
