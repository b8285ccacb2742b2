/*
 * Holds fixed title-bar text and flags, plus a count starting at 0 and a visibility flag starting
 * false.
 */
package about

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AboutViewModel : ViewModel() {
    val hint = "设置"
    val showBackButton = false
    val showBadge = false
    val showClose = false
    val count = MutableLiveData<Int>(0)
    val visible = MutableLiveData<Boolean>(false)
}
