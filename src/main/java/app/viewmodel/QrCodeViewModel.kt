/*
 * Edit-screen state: a URL hint, observable result text and saving flag, a plain saved flag, and a
 * delete-button visibility flag that starts hidden.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class QrCodeViewModel : ViewModel() {
    val urlHint = MutableLiveData<String>("添加二维码网址")
    val canEdit = true
    val canSave = true
    val saveText = "保存"
    var result = MutableLiveData<String>()
    var saving = MutableLiveData<Boolean>(false)
    var saved = false
    val isDeleteBtnShow = MutableLiveData<Boolean>(false)

    companion object
}
