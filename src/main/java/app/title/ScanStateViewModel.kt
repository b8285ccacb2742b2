/*
 * Constant title-bar settings for the barcode-scan screen; none of them change after construction.
 */
package app.title

import androidx.lifecycle.ViewModel
import com.lanletia.barcode.scanner.R

class ScanStateViewModel : ViewModel() {
    val hint = "条码扫描"
    val isShowBackButton = false
    val isShowBadge = true
    val isShowClose = false
    val count = R.drawable.icon_saoma
}
