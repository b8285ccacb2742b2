/*
 * Fixed state for the add-blocking-code screen: a constant title, flags and a drawable id, and a
 * value LiveData that starts empty.
 */
package app.scan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanletia.barcode.scanner.R

class ScanViewModel : ViewModel() {
    val title = "添加拦截码"
    val value = MutableLiveData<String>()
    val flagOne = true
    val flagTwo = true
    val iconResId = R.drawable.batch_icon_save
    val isEnabled = true
}
