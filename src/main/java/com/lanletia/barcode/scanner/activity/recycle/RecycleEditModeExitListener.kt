/*
 * Handles the adapter's long-press callback; while the activity's edit mode is on, the press does
 * nothing and selection stays unchanged.
 */
package com.lanletia.barcode.scanner.activity.recycle

import adapter.HistoryAdapter2

/**
 * 不在编辑模式时，长按直接进入多选（勾选框）模式。
 */
class RecycleEditModeExitListener(private val activity: RecycleBinActivity, private val adapter: HistoryAdapter2) : HistoryAdapter2.OnLongPressListener {
    override fun onLongPress() {
        if (!activity.isEditModeEnabled) {
            adapter.setSelectionMode(true)
        }
    }
}
