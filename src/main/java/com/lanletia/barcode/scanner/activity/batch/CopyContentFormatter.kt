/*
 * Turns one scan result into a single text line for copying, with the column set chosen once at
 * construction and reused for every result.
 */
package com.lanletia.barcode.scanner.activity.batch

import com.lanletia.barcode.scanner.bean.ScanResultBean

// Builds one comma-separated line per result; position selects which columns follow the text.
class CopyContentFormatter(private val position: Int) : (ScanResultBean) -> CharSequence {
    /**
     * Every layout starts with the text, and later positions add more columns. For example,
     * position 4 with text A, count 3 and time T gives A,3,T. Any position outside 0 to 7 gives an
     * empty string.
     */
    override fun invoke(scanResultBean: ScanResultBean) = when (position) {
            0 -> scanResultBean.txtValue + ""
            1 -> scanResultBean.txtValue + "," + scanResultBean.count
            2 -> scanResultBean.txtValue + "," + scanResultBean.createTime
            3 -> scanResultBean.txtValue + "," + scanResultBean.note1
            4 -> scanResultBean.txtValue + "," + scanResultBean.count + "," + scanResultBean.createTime
            // From position 5 on, the count always follows the text, and the creation time always
            // comes last.
            5 -> scanResultBean.txtValue + "," + scanResultBean.count + "," + scanResultBean.note1 + "," + scanResultBean.createTime
            6 -> scanResultBean.txtValue + "," + scanResultBean.count + "," + scanResultBean.note1 + "," + scanResultBean.note2 + "," + scanResultBean.createTime
            7 -> scanResultBean.txtValue + "," + scanResultBean.count + "," + scanResultBean.note1 + "," + scanResultBean.note2 + "," + scanResultBean.note3 + "," + scanResultBean.createTime
            else -> ""
        }
}
