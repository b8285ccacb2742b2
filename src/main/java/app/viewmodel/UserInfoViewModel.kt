/*
 * Copies a UserBean passed in a Bundle into LiveData fields for display, and derives the VIP
 * label, the vip flag and the expiry status from it.
 */
package app.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.DateUtils
import com.lanletia.barcode.scanner.bean.UserBean

class UserInfoViewModel : ViewModel() {
    val title = "用户信息"
    val showInfo = MutableLiveData<Boolean>(true)
    var phone = MutableLiveData<String>("")
    var expireDate = MutableLiveData<String>("")
    var vipLabel = MutableLiveData<String>("")
    var user = MutableLiveData<UserBean>()
    var expired = MutableLiveData<Boolean>(false)
    var vip = MutableLiveData<Boolean>(false)
    var editing = false
    var loaded = false

    fun loadFromBundle(bundle: Bundle) {
        // The bundle must carry a UserBean under this key, because the reads below use !! on its
        // fields.
        user.setValue(bundle.getParcelable<UserBean>("UserBeanKey"))
        val liveUser: LiveData<UserBean>? = user
        if (liveUser != null) {
            phone.setValue(liveUser.value?.phone!!)
            // An empty expiry string shows a fixed label instead of a date.
            expireDate.setValue(
                if (user.value?.expireDate.toString().length <= 0) "永久" else user.value?.expireDate)
            // The label and vip both come from isVIP, so they always agree.
            vipLabel.setValue(if (user.value?.isVIP!!) "VIP正式版" else "基础版")
            vip.setValue(user.value?.isVIP!!)
            // expired is true when the current time is after the expiry, parsed with the pattern
            // yyyy-MM-dd HH:mm:ss.
            expired.setValue(DateUtils.now()
                .after(DateUtils.parseDate(user.value?.expireDate, "yyyy-MM-dd HH:mm:ss")))
        }
    }

    companion object
}
