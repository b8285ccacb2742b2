package app.viewmodel

import androidx.lifecycle.ViewModel

class RemoveQrViewModel : ViewModel() {
    val removeTitle = "去除二维码网址"
    val canRemove = true
    val canUndo = true
    val iconRes = 2131231047
    /**
     * removed is a plain field rather than LiveData.
     */
    var removed = false
}
