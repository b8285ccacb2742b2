/*
 * Tests whether a result has the same id as the bean captured at construction.
 */
package com.lanletia.barcode.scanner.activity.batch

import com.lanletia.barcode.scanner.bean.ScanResultBean

internal class SameIdPredicate(private val bean: ScanResultBean) :
    (ScanResultBean) -> Boolean {
    override fun invoke(item: ScanResultBean): Boolean = item.id == bean.id
}
