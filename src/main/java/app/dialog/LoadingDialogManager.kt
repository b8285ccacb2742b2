package app.dialog

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Process-wide single instance via getInstance(). The Activity is held weakly so the manager does
 * not keep it from being collected.
 */
class LoadingDialogManager {
    var dialog: LoadingDialog? = null
    private var activityRef: WeakReference<Activity>? = null  // 使用弱引用管理 Activity

    companion object {
        private val instance = LoadingDialogManager()
        fun getInstance(): LoadingDialogManager = instance
    }

    /** 绑定当前 Activity，并关闭已有的 Dialog */
    fun attach(activity: Activity) {
        // 已有 Dialog 正在显示且当前 Activity 未结束时关闭它，并清除引用
        dialog?.let {
            // The old dialog is dismissed only while it is showing and the new Activity isn't
            // finishing. The reference is dropped either way.
            if (it.isShowing && !activity.isFinishing) {
                it.dismiss()
            }
            dialog = null
        }
        // 用弱引用存储当前 Activity
        activityRef = WeakReference(activity)
    }

    /** 安全关闭弹窗 */
    fun dismissDialog(): Boolean {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
        // Always returns true, whether or not anything was dismissed.
        return true
    }

    /**
     * 显示 Loading 弹窗
     * @param content 加载文本
     * @param cancelable 能否取消（包括点击外部关闭）
     * @param isProgress 是否显示加载进度，否则显示图片
     */
    fun show(
        content: String = "加载中",
        cancelable: Boolean = true,
        isProgress: Boolean = true
    ) {
        // 先关闭旧的弹窗
        dismissDialog()
        // 从弱引用中取出 Activity，如果该 Activity 已销毁，则不再显示
        val activity = activityRef?.get() ?: return
        // Nothing is shown when no Activity is attached, or when it has been collected or
        // destroyed.
        if (activity.isDestroyed) return
        // 创建新的 Loading 弹窗
        dialog = LoadingDialog(activity, isProgress)
        dialog?.let {
            if (it.isShowing) {
                dialog?.dismiss()
            }
        }
        dialog?.setCancelableState(cancelable)
        dialog?.setMessage(content)

        dialog?.show()
    }
}
