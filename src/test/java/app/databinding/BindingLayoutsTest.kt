/*
 * Robolectric checks on the generated data-binding classes. Every layout listed by
 * DataBinderMapperImpl is inflated, and each View or nested-binding field up the class chain must
 * be set. A second test drives CommonTitleBindingImpl's setters and checks the resulting view
 * state.
 */
package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import com.lanletia.barcode.scanner.DataBinderMapperImpl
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
    /**
     * AppCompat widgets in the layouts throw during inflation unless the theme is an AppCompat
     * one.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)

    private fun <T : ViewDataBinding> bind(layout: Int, type: Class<T>): T {
        val root = LayoutInflater.from(context).inflate(layout, null, false)
        // Calls the Impl constructor directly with a null component, without going through the
        // mapper.
        return type.getConstructor(DataBindingComponent::class.java, View::class.java).newInstance(null, root)
    }

    @Test
    fun everyMappedLayoutGivesItsBindingWithAllViewsFound() {
        val layouts = DataBinderMapperImpl.layoutIds
        // Pins the count, so adding or removing a binding layout must change this number too.
        assertEquals(62, layouts.size())
        for (i in 0 until layouts.size()) {
            val layout = layouts.keyAt(i)
            val name = context.resources.getResourceEntryName(layout)
            // A null binding means the layout id has no mapping.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), layout, null, false)
            assertNotNull(name, binding)
            // Walks the binding class and each superclass up to, but not including,
            // ViewDataBinding. Declared fields include private ones, hence setting isAccessible.
            var c: Class<*> = binding.javaClass
            while (c != ViewDataBinding::class.java) {
                for (field in c.declaredFields) {
                    if (View::class.java.isAssignableFrom(field.type) || ViewDataBinding::class.java.isAssignableFrom(field.type)) {
                        field.isAccessible = true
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
        // Set values reach the views only when pending bindings run, so they are flushed before
        // the checks.
        title.executePendingBindings()
        assertEquals("批量扫描", title.tvMiddle.text.toString())
        assertEquals(View.VISIBLE, title.tvMiddle.visibility)
        assertEquals(View.GONE, title.ivLeft.visibility)
    }
}
