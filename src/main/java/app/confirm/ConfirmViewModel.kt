package app.confirm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ConfirmViewModel : ViewModel() {
    val hint = "条码格式"
    val showBackButton = true
    val confirmEnabled = MutableLiveData<Boolean>(true)
}
