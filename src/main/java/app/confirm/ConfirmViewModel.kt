/*
 * Holds the confirm screen's title text and flags, an enabled LiveData starting true, and a
 * FileBean filled from a Bundle by loadArguments.
 */
package app.confirm

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanletia.barcode.scanner.bean.FileBean

class ConfirmViewModel : ViewModel() {
    val hint = "条码格式"
    val showBackButton = true
    val confirmEnabled = MutableLiveData<Boolean>(true)
    val fileBean = MutableLiveData<FileBean?>()

    fun loadArguments(bundle: Bundle) {
        // A bundle without a FileBean under this key leaves fileBean unchanged instead of clearing
        // it.
        bundle.getParcelable<FileBean>("FileBean_Key")?.let { fileBean.value = it }
    }
}
