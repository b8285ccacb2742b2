/*
 * Writes a two-row table with ExcelExporter, reads it back with jxl, and checks that the HTML
 * version escapes markup. Empty data must leave an existing file untouched and produce no data
 * cells.
 */
package app.util

import java.io.File
import jxl.Workbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class ExcelExporterTest {
    @get:Rule
    val temp = TemporaryFolder()

    private val rows = arrayListOf(arrayListOf("No.", "Code", "Time"), arrayListOf("1", "<6901234567892>", "2024-01-01"))

    @Test
    fun writesAReadableWorkbookAndAnEscapedHtmlTable() {
        val file = File(temp.root, "batch.xls")
        ExcelExporter.writeExcel("batch", file, rows)
        val book = Workbook.getWorkbook(file)
        val sheet = book.getSheet(0)
        assertEquals("batch", sheet.name)
        // getCell takes the column first, so (1, 1) is the Code value of the data row.
        assertEquals("<6901234567892>", sheet.getCell(1, 1).contents)
        // The header counts as a row: one header plus one data row.
        assertEquals(2, sheet.rows)
        book.close()

        val html = ExcelExporter.buildHtml(rows)
        assertTrue(html.contains("<th>Code</th>"))
        assertTrue(html.contains("&lt;6901234567892&gt;"))
    }

    @Test
    fun emptyDataLeavesAnEarlierExportInPlace() {
        val file = temp.newFile("old.xls").apply { writeText("old") }
        ExcelExporter.writeExcel("old", file, arrayListOf())
        assertEquals("old", file.readText())
        assertFalse(ExcelExporter.buildHtml(arrayListOf()).contains("<td>"))
    }
}
