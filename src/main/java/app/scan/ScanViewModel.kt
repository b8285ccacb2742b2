package app.scan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ScanViewModel : ViewModel() {
    val title = "添加拦截码"
    val value = MutableLiveData<String>()
    val flagOne = true
    val flagTwo = false
    val isEnabled = true
}
