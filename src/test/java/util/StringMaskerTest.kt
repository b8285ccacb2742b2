/*
 * Pins StringMasker results for fixed inputs, for example "13800138001" becomes "1*8*0*3*0*1", and
 * appendMaskedIf with null gives an empty string.
 */
package util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StringMaskerTest {
    @Test
    fun masksEveryOtherCountedCharacter() {
        assertEquals("a*-c*", StringMasker.maskString("ab-cd"))
        assertEquals("1*8*0*3*0*1", StringMasker.maskString("13800138001"))
        assertEquals("*", StringMasker.maskString("-"))
        assertEquals("ID:1*3*", StringMasker.joinMasked("ID:", "1234"))
        assertEquals("", StringMasker.appendMaskedIf(null, true))
    }
}
