/*
 * Declares storage operations for FileBean records. They look files up by id, list them in four
 * name or creation-time orders, search them by name, mark them deleted by timestamp, restore them,
 * and fetch deleted ones.
 */
package app.barcode.dao

import com.lanletia.barcode.scanner.bean.FileBean

interface FileDao {
    fun insertFile(file: FileBean)

    fun update(file: FileBean)

    fun deleteFile(fileId: Int)

    fun getFileById(fileId: Int): FileBean

    fun getAll(): List<FileBean>

    fun getFilesByCreateTimeDesc(): List<FileBean>

    fun getFilesByCreateTimeAsc(): List<FileBean>

    fun getFilesByNameDesc(): List<FileBean>

    fun getFilesByNameAsc(): List<FileBean>

    /**
     * This is the only single-file lookup whose result type allows null; getFileById declares a
     * non-null FileBean.
     */
    fun getLatestFile(): FileBean?

    fun markDeleted(fileId: Int, timestamp: Long)

    fun restoreFile(fileId: Int)

    fun getDeletedFiles(): List<FileBean>

    fun getDeletedFilesBefore(timestamp: Long, limit: Int): List<FileBean>

    fun searchFilesByName(keyword: String): List<FileBean>
}
