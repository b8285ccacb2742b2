package app.util

import android.content.Context
import com.lanletia.barcode.scanner.database.BCDataBase
import java.io.File

/**
 * Deleted files and scans stay in the recycle bin for 15 days, then keep() removes them for good.
 */
object RetentionPolicy {

    private const val RETENTION_DAYS = 15
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    private const val BATCH_SIZE = 100

    // 0 to 15 days; a row deleted just now shows 15.
    fun remainingDays(deletedAt: Long): Int {
        val passedDays = ((System.currentTimeMillis() - deletedAt) / DAY_MILLIS).toInt()
        return (RETENTION_DAYS - passedDays).coerceAtLeast(0)
    }

    /**
     * Files go first, taking all their scans with them; then the scans deleted on their own.
     */
    fun keep(context: Context) {
        val db = BCDataBase.getInstance()
        val expiredBefore = System.currentTimeMillis() - RETENTION_DAYS * DAY_MILLIS
        var files = db.filesDao.getDeletedFilesBefore(expiredBefore, BATCH_SIZE)
        while (files.isNotEmpty()) {
            files.forEach { deleteFile(context, it.fileId) }
            files = db.filesDao.getDeletedFilesBefore(expiredBefore, BATCH_SIZE)
        }
        var scans = db.fileBeanDao.findExpiredDeleted(expiredBefore, BATCH_SIZE)
        while (scans.isNotEmpty()) {
            scans.forEach { deleteScan(it.id, it.imgPath) }
            scans = db.fileBeanDao.findExpiredDeleted(expiredBefore, BATCH_SIZE)
        }
    }

    // The file row, every scan of the file, and the file's photo folder <external files>/<fileId>.
    fun deleteFile(context: Context, fileId: Int) {
        val db = BCDataBase.getInstance()
        db.fileBeanDao.deleteByFileId(fileId)
        db.filesDao.deleteFile(fileId)
        context.getExternalFilesDir(null)?.let { File(it, fileId.toString()).deleteRecursively() }
    }

    fun deleteScan(id: Int, imgPath: String?) {
        BCDataBase.getInstance().fileBeanDao.deleteById(id)
        if (!imgPath.isNullOrBlank()) {
            File(imgPath).delete()
        }
    }
}
