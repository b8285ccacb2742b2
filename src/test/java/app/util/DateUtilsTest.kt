/*
 * Checks DateUtils parsing, reformatting and fallbacks: a null pattern, a blank source pattern, an
 * output pattern that cannot be used, and unparseable input.
 */
package app.util

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DateUtilsTest {
    @Test
    fun parsesAndReformatsWithTheDefaultPatternAsFallback() {
        val date = DateUtils.parseDate("2024-02-29", null)
        val cal = Calendar.getInstance().apply { time = date }
        assertEquals(listOf(2024, Calendar.FEBRUARY, 29), listOf(cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH]))
        // A blank source pattern still parses the date, and the missing time becomes 00:00.
        assertEquals("29/02/2024 00:00", DateUtils.reformatDate("2024-02-29", "", "dd/MM/yyyy HH:mm"))
        // an invalid pattern falls back to yyyy-MM-dd
        assertEquals("2024-02-29", DateUtils.formatDate(date, "not a pattern ("))

        val before = System.currentTimeMillis()
        // Unparseable text yields the current time, so the result is no earlier than the moment
        // taken just before.
        assertTrue(DateUtils.parseDate("garbage", "yyyy-MM-dd").time >= before)
    }
}
