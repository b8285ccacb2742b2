/*
 * Gives the drawable label for a result, which is only its text value.
 */
package com.lanletia.barcode.scanner.activity.batch

import com.lanletia.barcode.scanner.bean.ScanResultBean

object DrawContentFormatter : (ScanResultBean) -> CharSequence {
    override fun invoke(scanResultBean: ScanResultBean): CharSequence {
        return scanResultBean.txtValue + ""
    }
}
