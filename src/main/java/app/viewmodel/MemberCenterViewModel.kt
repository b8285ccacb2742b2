/*
 * Fills membership LiveData from the user JSON stored in shared preferences, but only when the
 * stored login flag is true. Otherwise every field keeps its initial value.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.DateUtils
import com.lanletia.barcode.scanner.utils.SPUtils
import org.json.JSONObject

class MemberCenterViewModel : ViewModel() {
    val title = "VIP会员中心"
    val showVipCard = MutableLiveData<Boolean>(true)
    val showBadge = false
    val showClose = false
    var phone = MutableLiveData<String>("")
    var expireDate = MutableLiveData<String>("")
    var vipLabel = MutableLiveData<String>("")
    var vipYears = MutableLiveData<Float>(1f)
    var vipYearsDisplay = MutableLiveData<Float>(1f)
    var expired = MutableLiveData<Boolean>(false)
    var canRenew = MutableLiveData<Boolean>(false)
    var loaded = false
    var dirty = false

    fun loadVipInfo() {
        if (SPUtils.getValue("IS_LOGIN", false)) {
            val userInfo = SPUtils.getValue("USER_INFO", "{}")
            val userJsonObj = JSONObject(userInfo)
            // getString, getBoolean and toFloat throw if a key is missing or vipYear is not
            // numeric, which stops the method before the later fields are set.
            val expireDate = userJsonObj.getString("expireDate")
            this.phone.setValue(userJsonObj.getString("phone"))
            // An empty expiry string shows a fixed label instead of a date.
            this.expireDate.setValue(if (expireDate.toString().length <= 0) "永久" else expireDate)
            this.vipLabel.setValue(if (userJsonObj.getBoolean("isVIP")) "VIP正式版" else "基础版")
            val vipYear = userJsonObj.getString("vipYear")
            // The same parsed value seeds both vipYears and vipYearsDisplay.
            var vipYearInt = vipYear.toFloat();
            this.vipYears.setValue(vipYearInt)
            this.vipYearsDisplay.setValue(vipYearInt)
            // expired must be set before canRenew, because canRenew reads it back. setValue
            // updates value at once, so the !! sees the new result. For example, isVIP true with a
            // future expiry gives expired false and canRenew true.
            this.expired.setValue(
                DateUtils.now().after(DateUtils.parseDate(expireDate, "yyyy-MM-dd HH:mm:ss")))
            this.canRenew.setValue(userJsonObj.getBoolean("isVIP") && !(expired.value!!))
        }
    }
}
