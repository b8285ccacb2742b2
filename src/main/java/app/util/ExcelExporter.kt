/*
 * Writes a list of string rows to a single-sheet .xls workbook with the jxl library. The first row
 * is styled as a bold grey header, column 1 is left-aligned and each column is sized from its
 * longest text. buildHtml hands the same rows to HtmlTableBuilder for an HTML view.
 * getDocumentFile picks the target path in the app's external Documents directory, and writeExcel
 * replaces any file already there.
 */
package app.util

import android.content.Context
import android.os.Environment

import java.io.File

import jxl.write.WriteException

import jxl.Workbook

import jxl.format.Alignment
import jxl.format.Border
import jxl.format.BorderLineStyle
import jxl.format.Colour

import jxl.write.Label
import jxl.write.WritableCellFormat
import jxl.write.WritableFont
import jxl.write.WritableWorkbook

object ExcelExporter {
    fun getDocumentFile(context: Context, fileName: String): File {
        val documentsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        // When getExternalFilesDir returns null, the template inserts the word null, giving a
        // relative path such as null/report.xls.
        val file = File("${documentsDir?.absolutePath}${File.separator}$fileName.xls")
        " file == ${file.absolutePath}"
        return file
    }

    /**
     * initFormats rebuilds these three formats at the start of each writeExcel call. It must run
     * before any cell is added, or the lateinit access throws.
     */
    private lateinit var rowTitleFormat: WritableCellFormat
    private lateinit var rowValueFormat: WritableCellFormat
    private lateinit var leftFormat: WritableCellFormat

    @Throws(WriteException::class)
    private fun initFormats() {
        val rowTitleFont = WritableFont(WritableFont.ARIAL, 11, WritableFont.BOLD)
        rowTitleFormat = WritableCellFormat(rowTitleFont)
        rowTitleFormat.setAlignment(Alignment.CENTRE)
        rowTitleFormat.setBorder(Border.ALL, BorderLineStyle.THIN)
        rowTitleFormat.setBackground(Colour.GREY_25_PERCENT)
        val rowValueFont = WritableFont(WritableFont.ARIAL, 11, WritableFont.NO_BOLD)
        rowValueFormat = WritableCellFormat(rowValueFont)
        rowValueFormat.setAlignment(Alignment.CENTRE)
        rowValueFormat.setBorder(Border.ALL, BorderLineStyle.THIN)
        leftFormat = WritableCellFormat(rowValueFont)
        leftFormat.setAlignment(Alignment.LEFT)
        leftFormat.setBorder(Border.ALL, BorderLineStyle.THIN)
    }

    fun buildHtml(dataList: ArrayList<ArrayList<String>>): String {
        return HtmlTableBuilder.buildTable(dataList)
    }

    fun writeExcel(fileName: String, file: File, dataList: ArrayList<ArrayList<String>>) {
        initFormats()

        // 检查数据是否为空
        if (dataList.isNullOrEmpty() || dataList.size == 0) {
            return
        }

        // 如果文件已存在，先删除
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()

        // 创建工作簿
        val workbook: WritableWorkbook = Workbook.createWorkbook(file)

        // 使用 try-finally 块来确保资源被正确关闭
        try {
            try {
                val sheet = workbook.createSheet(fileName, 0)

                // 获取列数
                val sizeColumn = dataList[0].size

                // 初始化每列的最大长度
                val lengthArr = IntArray(sizeColumn) { 0 }

                // 计算每列的内容最大长度
                for (indexSize in dataList.indices) {
                    val rowData = dataList[indexSize]
                    for (column in rowData.indices) {
                        if (rowData[column].length > lengthArr[column]) {
                            lengthArr[column] = rowData[column].length
                        }
                    }
                }

                // 写入数据
                for (rowIndex in dataList.indices) {
                    val rowData = dataList[rowIndex]
                    for (colIndex in rowData.indices) {
                        val cellContent = rowData[colIndex]
                        // Row 0 gets the bold centred header style, column 1 of data rows is
                        // left-aligned, and every other cell is centred.
                        val cellFormat = if (rowIndex == 0) rowTitleFormat else
                            if (colIndex == 1) leftFormat else rowValueFormat
                        sheet.addCell(Label(colIndex, rowIndex, cellContent, cellFormat))

                        // 设置列宽
                        when (colIndex) {
                            // Each width is the longest text plus 5 characters, and columns 1, 4,
                            // 5 and 6 are capped at 45. A 60-character cell therefore gives a
                            // width of 45, while a 10-character one gives 15.
                            1, 4, 5, 6 -> if (lengthArr[colIndex] + 5 > 45) {
                                sheet.setColumnView(colIndex, 45)
                            } else {
                                sheet.setColumnView(colIndex, lengthArr[colIndex] + 5)
                            }
                            else -> sheet.setColumnView(colIndex, lengthArr[colIndex] + 5)
                        }
                    }
                    // 设置行高
                    sheet.setRowView(rowIndex, 350)
                }

                // 写入工作簿
                workbook.write()
            } catch (e: Exception) {
                // Write failures are only printed, but the finally block still closes the workbook
                // so the file handle is released.
                e.printStackTrace()
            }
        } finally {
            // 确保工作簿被关闭
            workbook.close()
        }
    }
}
