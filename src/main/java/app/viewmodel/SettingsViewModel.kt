/*
 * Five observable toggles, with the first, second and fifth on and the third and fourth off, plus
 * two plain flags starting false.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SettingsViewModel : ViewModel() {
    val title = "应用设置"
    val oneEnabled = MutableLiveData<Boolean>(true)
    val twoEnabled = MutableLiveData<Boolean>(true)
    val threeEnabled = MutableLiveData<Boolean>(false)
    val fourEnabled = MutableLiveData<Boolean>(false)
    val fiveEnabled = MutableLiveData<Boolean>(true)
    var flagOne = false
    var flagTwo = false
}
