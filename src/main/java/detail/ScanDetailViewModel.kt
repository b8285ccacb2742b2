package detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ScanDetailViewModel : ViewModel() {
    val hint = "扫描结果"
    val isShowBadge = false
    val isShowClose = false
    val count = 0
    val showBackButtonLiveData = MutableLiveData<Boolean>(true)
    val hintTextLiveData = MutableLiveData<String>()
    val statusTextLiveData = MutableLiveData<String>()
    val dateLiveData = MutableLiveData<String>()
    val buttonEnabledLiveData = MutableLiveData<Boolean>(true)
    val progressVisibleLiveData = MutableLiveData<Boolean>(false)
}
