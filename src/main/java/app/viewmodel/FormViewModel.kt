/*
 * Constant title-bar settings for the QR-code generation screen.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel

class FormViewModel : ViewModel() {
    val title = "生成二维码"
    val isFlag = true
    val isBadge = false
    val isClose = false
}
