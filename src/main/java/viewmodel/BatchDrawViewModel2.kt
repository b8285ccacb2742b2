/*
 * Method-free state holder: fixed flags, plus LiveData starting with hint text, two ARGB colour
 * strings in title and subtitle, code type 0, the switch on, and black and white colour ints.
 */
package viewmodel

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BatchDrawViewModel2 : ViewModel() {
    val hint = MutableLiveData<String>("批量生成")
    val title = MutableLiveData<String>("#FF000000")
    val subtitle = MutableLiveData<String>("#FFFFFFFF")
    val showBackButton = true
    val showBadge = false
    val showClose = false
    /**
     * 0 draws barcodes, any other value QR codes.
     */
    val codeType = MutableLiveData<Int>(0)
    val switchValue = MutableLiveData<Boolean>(true)
    val primaryColor = MutableLiveData<Int>(Color.BLACK)
    val secondaryColor = MutableLiveData<Int>(Color.WHITE)
}
