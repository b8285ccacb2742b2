package app.title

import androidx.lifecycle.ViewModel

class ScanStateViewModel : ViewModel() {
    val hint = "条码扫描"
    val isShowBackButton = false
    val isShowBadge = false
    val isShowClose = false
    val count = 0
}
