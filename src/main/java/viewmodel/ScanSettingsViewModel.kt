package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ScanSettingsViewModel : ViewModel() {
    val hint = "文件设置"
    val showBadge = false
    val showClose = false
    val enabledState = MutableLiveData<Boolean>(false)
    val visibility = MutableLiveData<Boolean>(true)
}
