/*
 * Declares storage operations for ScanResultBean rows tied to a file id and a scan type. The rows
 * can be listed in four orders through queryScanResultsByFileId, searched by text, and counted
 * overall or per file. Deletion marks rows with a deletedAt timestamp, and the restore and lookup
 * methods work from those marks, including rows with no file and expired ones fetched in limited
 * batches. insert returns a Long for the stored row.
 */
package app.barcode.dao

import com.lanletia.barcode.scanner.bean.ScanResultBean

interface ScanResultDao {
    fun insert(result: ScanResultBean): Long

    fun update(result: ScanResultBean)

    fun deleteById(id: Int)

    fun deleteByFileId(fileId: Int)

    fun updateNote3(fileId: Int, scanTxt: String, scanType: Int)

    // sortType 0 按时间降序, 1 按时间升序, 2 按条码升序, 3 按条码降序
    fun queryScanResultsByFileId(fileId: Int, scanType: Int, sortType: Int): List<ScanResultBean> =
        when (sortType) {
            // Only sortType 1, 2 and 3 pick their own query. A sortType of 0 and any other value,
            // such as -1 or 7, falls to the else branch and gets the time-descending query.
            1 -> findByFileAndTypeByTime(fileId, scanType)
            2 -> findByFileAndType(fileId, scanType)
            3 -> findByFileAndTypeDesc(fileId, scanType)
            else -> findByFileAndTypeByTimeDesc(fileId, scanType)
        }

    fun searchResults(keyword: String): List<ScanResultBean>

    fun findByFileAndText(fileId: Int, text: String): ScanResultBean?

    fun getTotalCount(): Int

    fun count(): Int

    fun getTotalCountByFile(fileId: Int): Int

    fun countByFileId(fileId: Int): Int

    fun findByFileAndType(fileId: Int, scanType: Int): List<ScanResultBean>

    fun findByFileAndTypeDesc(fileId: Int, scanType: Int): List<ScanResultBean>

    fun findByFileAndTypeByTime(fileId: Int, scanType: Int): List<ScanResultBean>

    fun findByFileAndTypeByTimeDesc(fileId: Int, scanType: Int): List<ScanResultBean>

    fun markDeleted(id: Int, deletedAt: Long)

    fun softDeleteByFileId(fileId: Int, deletedAt: Long)

    fun softDeleteUnfiled(deletedAt: Long)

    fun restoreScan(id: Int)

    fun restoreByFileIdAndDeletedAt(fileId: Int, deletedAt: Long)

    fun findDeletedByFile(fileId: Int): List<ScanResultBean>

    fun findDeletedUnfiled(): List<ScanResultBean>

    fun findOrphanedDeleted(): List<ScanResultBean>

    fun findExpiredDeleted(expiredBefore: Long, limit: Int): List<ScanResultBean>
}
