/*
 * Checks a cloud service for a newer app build, offers it in a dialog, downloads the APK with the
 * system DownloadManager and opens the package installer when the download completes. A check
 * starts in check or requestLatestVersion, and the reply arrives in VersionResponseHandler. A
 * newer build stores apkUrl and shows the dialog; accepting it runs startUpdate, which deletes the
 * cached APK and enqueues a new download. DownloadReceiver must be registered for the finished
 * file to reach installApk. All state lives in this singleton, so one check and one download are
 * tracked at a time.
 */
package app.update

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.dialog.LoadingDialogManager
import cloud.dalvetec.ChangeListener
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.AppVersionDesc
import com.lanletia.barcode.scanner.utils.SPUtils
import java.io.File
import org.json.JSONObject

object UpdateChecker {
    /**
     * Id of the download this object last enqueued, or -1 when none is tracked; enqueueDownload
     * uses it to cancel the previous download before starting another.
     */
    private var downloadId: Long = -1L
    /**
     * True only during a check the user started through check; it decides whether the loading
     * dialog is dismissed and whether the up-to-date and failure toasts appear.
     */
    private var isChecking = false
    /**
     * Set only when a newer version is found; startUpdate and handlePermissionResult read it, so
     * calling them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var apkUrl: String

    /**
     * The flag must be set before the request so the reply knows a loading dialog is showing.
     */
    fun check(activity: Activity) {
        isChecking = true
        LoadingDialogManager.getInstance().apply {
            attach(activity)
            show("检查中...")
        }
        requestLatestVersion(activity)
    }

    /**
     * Called directly, without check, this runs a silent check: no loading dialog and no toasts,
     * only the update dialog if a newer build exists.
     */
    fun requestLatestVersion(activity: Activity) {
        BCApplication.cloudService().dispatch(
            "getLatestAppVersion",
            "",
            VersionResponseHandler(activity)
        )
    }

    private class VersionResponseHandler(private val activity: Activity) : ChangeListener {
        /**
         * Any field-level callback counts as the end of the check, so it only closes the loading
         * dialog and clears the flag.
         */
        override fun onFieldChanged(key: String, fieldName: String?, value: Any?) {
            if (isChecking) {
                LoadingDialogManager.getInstance().dismissDialog()
            }
            isChecking = false
        }

        override fun onChange(value: Any?) {
            // A null reply is ignored and leaves isChecking unchanged.
            if (value == null) return

            if (isChecking) {
                LoadingDialogManager.getInstance().dismissDialog()
            }

            val jsonString = value.toString()
            try {
                val rootJson = JSONObject(jsonString)

                // Only the first element of the data array is read; a missing data key or an empty
                // array ends the check with no message.
                if (rootJson.has("data")) {
                    val dataArray = rootJson.getJSONArray("data")
                    if (dataArray.length() > 0) {
                        val dataObj = dataArray.getJSONObject(0)
                        // Any missing key, or a versionCode that is not numeric text, throws and
                        // falls into the catch below.
                        val notesArray = dataObj.getJSONArray("notes")
                        val notes = mutableListOf<String>()
                        for (i in 0 until notesArray.length()) notes.add(notesArray.getString(i))

                        val desc = AppVersionDesc(
                            versionName = dataObj.getString("versionName"),
                            versionCode = Integer.parseInt(dataObj.getString("versionCode")),
                            apkUrl = dataObj.getString("apkUrl"),
                            notes = notes,
                            createTime = dataObj.getString("createTime"),
                            force = dataObj.getBoolean("force")
                        )

                        // For example, versionCode 159 shows the update dialog, while 158 shows
                        // the up-to-date toast, and only during a user-started check.
                        if (desc.versionCode > 158) {
                            apkUrl = desc.apkUrl
                            showUpdate(activity, desc)
                        } else if (isChecking) {
                            Toast.makeText(activity, "已是最新版本~", Toast.LENGTH_SHORT).show()
                        }

                        isChecking = false
                        if (SPUtils.getValue("LAST_CHECK_DATE_TIME", -1L) != -1L) {
                            val dateTime = System.currentTimeMillis()
                        }
                    }
                }
            } catch (e: Exception) {
                if (isChecking) {
                    Toast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show()
                }
            }
            // Cleared on every path, including failures, so a later silent check never shows
            // toasts.
            isChecking = false
        }
    }

    /**
     * Builds the dialog with one list row per release note from the item_appupgrade_desc layout;
     * the list has no click handler.
     */
    fun showUpdate(activity: Activity, desc: AppVersionDesc) {
        SPUtils.putValue("LAST_CHECK_DATE_TIME", -1L)
        val builder = AlertDialog.Builder(activity)
            .setTitle("发现新版本V" + desc.versionName)
            .setAdapter(
                ArrayAdapter(
                    activity,
                    R.layout.item_appupgrade_desc, desc.notes.toTypedArray<String>()
                ), null
            )
        // A forced update gets no postpone button, and setCancelable(false) also blocks back-press
        // dismissal, so the dialog can only close through the update button.
        if (!desc.force) builder.setNegativeButton(
            "以后再说"
        ) { dialog: DialogInterface?, which: Int -> saveLastCheckTime(dialog, which) }
        builder.setPositiveButton(
            "立即更新"
        ) { dialog: DialogInterface?, which: Int -> startUpdate(activity, dialog, which) }
            .setCancelable(false).create().show()
    }

    @JvmStatic
    fun saveLastCheckTime(dialog: DialogInterface?, which: Int) {
        SPUtils.putValue("LAST_CHECK_DATE_TIME", System.currentTimeMillis())
    }

    @JvmStatic
    fun startUpdate(activity: Activity?, dialog: DialogInterface?, which: Int) {
        // The old file is removed first because the download uses the same name and folder, so the
        // installer gets the new APK.
        deleteOldApk(activity)
        enqueueDownload(activity, apkUrl)
    }

    fun deleteOldApk(activity: Activity?) {
        val cacheFile = File(
            activity!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "BarCodeScanner.apk"
        )
        if (cacheFile.exists()) cacheFile.delete()
    }

    fun enqueueDownload(activity: Activity?, url: String?) {
        val downloadManager = activity!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Removing the previous download keeps only one APK download active and stops an older one
        // from completing later.
        if (downloadId != -1L) {
            downloadManager.remove(downloadId)
            downloadId = -1L
        }
        val request = DownloadManager.Request(Uri.parse(url)).setTitle("BarCodeScanner.apk")
            .setDescription("正在下载...")
            .setDestinationInExternalFilesDir(
                activity, Environment.DIRECTORY_DOWNLOADS,
                "BarCodeScanner.apk"
            )
        // The returned id is kept so a later call can cancel this download.
        downloadId = downloadManager.enqueue(request)
    }

    /**
     * A null URI, which getUriForDownloadedFile returns for a failed download, is skipped; the
     * new-task flag is needed because the context may be a receiver context rather than an
     * activity.
     */
    fun installApk(context: Context?, uri: Uri?) {
        if (uri != null) {
            val installIntent = Intent(Intent.ACTION_VIEW)
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive")
            context!!.startActivity(installIntent)
        }
    }

    private class DownloadReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The intent filter already limits delivery to this action, so the check only guards
            // against other intents.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                val downloadIdCompleted = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                if (downloadIdCompleted != -1L) {
                    val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    installApk(context, dm.getUriForDownloadedFile(downloadIdCompleted))
                }
            }
        }
    }

    /**
     * A single receiver instance is used, so registerDownloadReceiver and
     * unregisterDownloadReceiver must receive the same activity and be called in pairs.
     */
    private val downloadReceiver = DownloadReceiver()

    fun registerDownloadReceiver(activity: Activity) {
        activity.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    fun unregisterDownloadReceiver(activity: Activity) {
        activity.unregisterReceiver(downloadReceiver)
    }

    fun handlePermissionResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only request code 100 is handled, and only the first grant result is checked; granting
        // repeats the work of startUpdate using the stored apkUrl.
        if (grantResults.isNotEmpty() && requestCode == 100) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "申请存储卡写入权限失败，无法更新应用", Toast.LENGTH_SHORT).show()
            } else {
                deleteOldApk(activity)
                enqueueDownload(activity, apkUrl)
            }
        }
    }
}
