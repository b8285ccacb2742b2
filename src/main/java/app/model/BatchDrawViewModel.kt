package app.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BatchDrawViewModel : ViewModel() {
    val hint = MutableLiveData<String>("批量生成")
    val showBackButton = true
    val showBadge = false
    val showClose = false
    val count = 0
}
