package app.util

import android.content.Context
import android.os.Environment

import java.io.File

import jxl.write.WriteException

import nb.k_2

import tb.a_2
import tb.b_2
import tb.c_2
import tb.e_2

import vb.d_2
import vb.i_2
import vb.j_2
import vb.m

object ExcelExporter {
    /**
     * Lives in app-specific external storage; .xls is appended, so fileName is passed without an
     * extension.
     */
    fun getDocumentFile(context: Context, fileName: String): File {
        val documentsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        val file = File("${documentsDir?.absolutePath}${File.separator}$fileName.xls")
        " file == ${file.absolutePath}"
        return file
    }

    private lateinit var rowTitleFormat: i_2
    private lateinit var rowValueFormat: i_2
    private lateinit var leftFormat: i_2

    @Throws(WriteException::class)
    private fun initFormats() {
        val rowTitleFont = j_2(j_2.r, 11, j_2.w)
        rowTitleFormat = i_2(rowTitleFont)
        rowTitleFormat.Z(a_2.f)
        rowTitleFormat.d0(b_2.c, c_2.d)
        rowTitleFormat.c0(e_2.p0)
        val rowValueFont = j_2(j_2.r, 11, j_2.v)
        rowValueFormat = i_2(rowValueFont)
        rowValueFormat.Z(a_2.f)
        rowValueFormat.d0(b_2.c, c_2.d)
        leftFormat = i_2(rowValueFont)
        leftFormat.Z(a_2.e)
        leftFormat.d0(b_2.c, c_2.d)
    }

    fun buildHtml(dataList: ArrayList<ArrayList<String>>): String {
        return HtmlTableBuilder.buildTable(dataList)
    }

    fun writeExcel(fileName: String, file: File, dataList: ArrayList<ArrayList<String>>) {
        // Formats are rebuilt on every call and must exist before any cell uses them.
        initFormats()

        // 检查数据是否为空
        if (dataList.isNullOrEmpty() || dataList.size == 0) {
            // Empty data returns before the file is touched, so an older export stays in place.
            return
        }

        // 如果文件已存在，先删除
        if (file.exists()) {
            file.delete()
        }
        // Deleting first makes every export start from an empty file.
        file.createNewFile()

        // 创建工作簿
        val workbook: m = k_2.g(file)

        // 使用 try-finally 块来确保资源被正确关闭
        try {
            try {
                val sheet = workbook.g(fileName, 0)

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
                        val cellFormat = if (rowIndex == 0) rowTitleFormat else
                            if (colIndex == 1) leftFormat else rowValueFormat
                        sheet.c(d_2(colIndex, rowIndex, cellContent, cellFormat))

                        // 设置列宽
                        when (colIndex) {
                            // Columns 1, 4, 5 and 6 are capped at 45: a 50-char longest cell gives
                            // 45, a 10-char one gives 15. They match the truncated HTML columns.
                            1, 4, 5, 6 -> if (lengthArr[colIndex] + 5 > 45) {
                                sheet.f(colIndex, 45)
                            } else {
                                sheet.f(colIndex, lengthArr[colIndex] + 5)
                            }
                            else -> sheet.f(colIndex, lengthArr[colIndex] + 5)
                        }
                    }
                    // 设置行高
                    sheet.e(rowIndex, 350)
                }

                // 写入工作簿
                workbook.h()
            } catch (e: Exception) {
                // Write errors are only printed, not rethrown; the finally block still runs.
                e.printStackTrace()
            }
        } finally {
            // 确保工作簿被关闭
            workbook.f()
        }
    }
}
