// Stand-in for the ActionSheet library's callback (com.telledor.actionsheets, not served).
package com.telledor.actionsheets.callback

interface ActionSheetCallBack {
    fun data(data: String, position: Int)
}
