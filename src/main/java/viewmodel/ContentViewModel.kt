/*
 * Method-free state: a fixed hint and flags, white and black ARGB strings in titleText and
 * textOne, visible false, and white and black card colour ints.
 */
package viewmodel

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ContentViewModel : ViewModel() {
    val hint = "二维码"
    val isShowBackButton = true
    val isShowBadge = false
    val isShowClose = false
    val titleText = MutableLiveData<String>("#FFFFFFFF")
    val textOne = MutableLiveData<String>("#FF000000")
    val visible = MutableLiveData<Boolean>(false)
    val cardColor = MutableLiveData<Int>(Color.WHITE)
    val accentColor = MutableLiveData<Int>(Color.BLACK)
}
