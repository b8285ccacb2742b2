/*
 * Holds the state of a device-unbinding screen and loads the devices bound to a user through a
 * remote dispatch. loadUserDevices shows a loading dialog and sends the call. Either callback
 * dismisses the dialog. On success, the JSON reply is parsed into DeviceBean objects. The device
 * whose id equals the reply's androidId is marked current and sorted to the front, and the list is
 * posted to devices, which observers read.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dialog.LoadingDialogManager
import cloud.dalvetec.ChangeListener
import com.blankj.utilcode.util.ToastUtils
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.DeviceBean
import org.json.JSONObject

class DeviceUnbindViewModel : ViewModel() {
    val title = MutableLiveData<String>("设备解绑")
    val canUnbind = true
    val canRefresh = true
    val unbindText = MutableLiveData<String>("解绑")
    val iconRes = R.drawable.icon_top_more
    val deviceCount = MutableLiveData<Int>(0)
    val devices = MutableLiveData<MutableList<DeviceBean>>()
    val refreshing = MutableLiveData<Boolean>(false)
    val unbinding = MutableLiveData<Boolean>(false)
    val unbound = MutableLiveData<Boolean>(false)
    var loaded = false

    fun loadUserDevices(userID: String) {
        // The dialog opens before dispatch, and both callback paths dismiss it.
        LoadingDialogManager.getInstance().show()
        val mobile = BCApplication.cloudService()
        val method = "getUserBindDeviceList"
        val params = mapOf("userID" to userID)
        mobile.dispatch(method, params, object :
            ChangeListener {
            // Error path: dismisses the dialog and shows a short toast; devices keeps its previous
            // value.
            override fun onFieldChanged(error: String, message: String?, data: Any?) {
                LoadingDialogManager.getInstance().dismissDialog()
                ToastUtils.showShort("设备列表加载失败，请稍后重试")
            }

            override fun onChange(result: Any?) {
                LoadingDialogManager.getInstance().dismissDialog()
                // A null result leaves devices untouched. The reply must be an object with a res
                // object and an androidId string, because getJSONObject and getString throw
                // JSONException when a key is missing.
                if (result != null) {
                    result.toString()
                    val resJsonObject = JSONObject(result.toString())
                    val json: JSONObject = resJsonObject.getJSONObject("res")
                    val androidId = resJsonObject.getString("androidId")
                    // Without a data array nothing is posted, so observers keep the old list.
                    if (json.has("data")) {
                        val jsonArray = json.getJSONArray("data")
                        val deviceList = ArrayList<DeviceBean>()
                        // len is the last index. For an empty array it is -1, the loop is skipped,
                        // and an empty list is posted. With 3 entries len is 2, and i runs 0, 1, 2
                        // before the break.
                        val len = jsonArray.length() - 1
                        if (0 <= len) {
                            var i = 0

                            while (true) {
                                val jsonOb = jsonArray.getJSONObject(i)
                                val deviceID = jsonOb.getString("deviceId")
                                // Each field is read with getString, which throws if the key is
                                // absent. isCurrentDevice is true only when deviceId equals the
                                // reply's androidId.
                                val deviceBean = DeviceBean(
                                    jsonOb.getString("_id"), jsonOb.getString("baseOS"),
                                    jsonOb.getString("bindTime"), jsonOb.getString("brand"),
                                    jsonOb.getString("device"), deviceID,
                                    jsonOb.getString("deviceModel"), jsonOb.getString("hardware"),
                                    jsonOb.getString("host"), jsonOb.getString("incremental"),
                                    jsonOb.getString("isPhysicalDevice"), jsonOb.getString("platform"),
                                    jsonOb.getString("product"), jsonOb.getString("systemVersion"),
                                    jsonOb.getString("userID"), deviceID == androidId
                                )
                                deviceList.add(deviceBean)
                                if (i == len) {
                                    break
                                }

                                ++i
                            }
                        }

                        // postValue can be called from any thread, unlike setValue. The sorted
                        // copy is turned back into a mutable list to match the LiveData type.
                        this@DeviceUnbindViewModel.devices.postValue(
                            deviceList.sortedWith(DeviceComparator()).toMutableList()
                        )
                    }
                }

            }
        })
    }


    // Puts the current device first.
    class DeviceComparator : Comparator<DeviceBean> {
        /**
         * The arguments are swapped so true sorts before false. sortedWith is stable, so the other
         * devices keep their reply order: flags (false, true, false) become (true, false, false).
         */
        override fun compare(p0: DeviceBean, p1: DeviceBean): Int {
            return compareValues(p1.isCurrentDevice, p0.isCurrentDevice)
        }
    }
}
