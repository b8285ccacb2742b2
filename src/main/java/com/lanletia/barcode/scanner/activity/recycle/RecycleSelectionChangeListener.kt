/*
 * Relays the adapter's selected and total counts unchanged to the activity each time the selection
 * changes.
 */
package com.lanletia.barcode.scanner.activity.recycle

import adapter.HistoryAdapter2

class RecycleSelectionChangeListener(private val activity: RecycleBinActivity) : HistoryAdapter2.OnSelectionChangedListener {
    override fun onSelectionChanged(selected: Int, total: Int) {
        activity.onSelectionChanged(selected, total)
    }
}
