/*
 * Asserts that RemoveQrViewModel's iconRes resolves by name to the icon_top_add drawable, so any
 * reassigned id fails the test.
 */
package app.viewmodel

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    @Test
    fun numericIdsInTheCodeNameTheirResources() {
        val resources = RuntimeEnvironment.getApplication().resources
        assertEquals("com.lanletia.barcode.scanner:drawable/icon_top_add", resources.getResourceName(RemoveQrViewModel().iconRes))
    }
}
