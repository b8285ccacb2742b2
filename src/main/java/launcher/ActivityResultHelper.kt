package launcher

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicInteger

/**
 * Starts an activity for its result at any time and hands the result code and data to the
 * callback once; the registration is removed when the result arrives.
 */
class ActivityResultHelper(private val activity: FragmentActivity?) {

    companion object {
        private val nextKey = AtomicInteger()
    }

    fun launch(intent: Intent, callback: (resultCode: Int, data: Intent?) -> Unit) {
        val registry = activity?.activityResultRegistry ?: return
        var launcher: ActivityResultLauncher<Intent>? = null
        launcher = registry.register(
            "ActivityResultHelper#" + nextKey.getAndIncrement(),
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher?.unregister()
            callback(result.resultCode, result.data)
        }
        launcher.launch(intent)
    }
}
