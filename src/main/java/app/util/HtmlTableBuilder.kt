/*
 * Turns a list of string rows into a complete HTML page holding one styled table, with the first
 * row as header cells and every cell's text escaped. Columns 1, 4, 5 and 6 of data rows are
 * truncated with an ellipsis, the same columns whose widths ExcelExporter caps.
 */
package app.util

object HtmlTableBuilder {
    /**
     * The ampersand is replaced first so the entities added by later replacements are not escaped
     * twice. For example, a<b becomes a&lt;b, not a&amp;lt;b.
     */
    fun escapeHtml(value: String): String {
        return value
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&#39;")
    }

    fun buildTable(data: List<List<String>>): String {
        val builder = StringBuilder()

        // 添加HTML头部和样式
        builder.append("<html><head><style>")
        builder.append("body { font-family: Arial, sans-serif; padding: 10px; }")
        builder.append("table { border-collapse: collapse; width: 100%; }")
        builder.append("th, td { border: 1px solid #000; padding: 8px; text-align: left; }")
        builder.append("th { background-color: #f2f2f2; }")
        builder.append("tr:nth-child(even) { background-color: #f9f9f9; }")
        // nth-child is 1-based, so child 2 and children 5 to 7 here match the zero-based indices 1
        // and 4 to 6 used in the row loop.
        builder.append("td:nth-child(2) { max-width: 30ch; overflow: hidden; text-overflow: ellipsis; white-space: nowrap; }")
        builder.append("td:nth-child(5), td:nth-child(6), td:nth-child(7) { max-width: 10ch; overflow: hidden; text-overflow: ellipsis; white-space: nowrap; }")
        builder.append("</style></head><body>")

        // 开始表格
        builder.append("<table>")

        // 添加标题行
        builder.append("<tr>")
        // Empty input still yields a table with one empty header row.
        for (title in data.firstOrNull() ?: emptyList()) {
            builder.append("<th>").append(escapeHtml(title)).append("</th>")
        }
        builder.append("</tr>")

        // 添加数据行
        for (row in data.drop(1)) { // 跳过第一行的标题
            builder.append("<tr>")
            for ((index, cell) in row.withIndex()) {
                when(index) {
                    1 -> builder.append("<td style=\"max-width: 30ch; overflow: hidden; text-overflow: ellipsis; white-space: nowrap;\">")
                        .append(escapeHtml(cell)).append("</td>")
                    4, 5, 6 -> builder.append("<td style=\"max-width: 10ch; overflow: hidden; text-overflow: ellipsis; white-space: nowrap;\">")
                        .append(escapeHtml(cell)).append("</td>")
                    else -> builder.append("<td>").append(escapeHtml(cell)).append("</td>")
                }
            }
            builder.append("</tr>")
        }

        // 结束表格
        builder.append("</table>")

        // 添加HTML尾部
        builder.append("</body></html>")

        return builder.toString()
    }
}
