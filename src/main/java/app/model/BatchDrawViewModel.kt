/*
 * Fixed title-bar state for the batch-generate screen: an observable hint text, constant flags and
 * a drawable id.
 */
package app.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanletia.barcode.scanner.R

class BatchDrawViewModel : ViewModel() {
    val hint = MutableLiveData<String>("批量生成")
    val showBackButton = true
    val showBadge = true
    val showClose = false
    val count = R.drawable.icon_top_more
}
