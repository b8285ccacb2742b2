/*
 * Screen state only: a title, an observable confirm flag starting true, and two plain flags.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LogoutViewModel : ViewModel() {
    val title = "注销账号"
    val showConfirm = MutableLiveData<Boolean>(true)
    var loading = false
    var confirmed = false
}
