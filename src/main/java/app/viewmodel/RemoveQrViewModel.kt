/*
 * Constant screen labels and an icon, plus one mutable removed flag starting false.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import com.lanletia.barcode.scanner.R

class RemoveQrViewModel : ViewModel() {
    val removeTitle = "去除二维码网址"
    val canRemove = true
    val canUndo = true
    val iconRes = R.drawable.icon_top_add
    var removed = false
}
