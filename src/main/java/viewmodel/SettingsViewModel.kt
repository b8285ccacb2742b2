/*
 * Method-free state: fixed text and flags, a switch starting on, white then black ARGB strings for
 * the labels, and black then white colour ints for the cards.
 */
package viewmodel

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SettingsViewModel : ViewModel() {
    val inputText = "生成条形码"
    val isEnabledFlag = true
    val isPrimaryFlag = false
    val isSecondaryFlag = false
    val switchEnabled = MutableLiveData<Boolean>(true)
    val labelFirstText = MutableLiveData<String>("#FFFFFFFF")
    val labelSecondText = MutableLiveData<String>("#FF000000")
    val middleCardColor = MutableLiveData<Int>(Color.BLACK)
    val bottomCardColor = MutableLiveData<Int>(Color.WHITE)
}
