/*
 * Checks BCDataBase and its DAOs on an in-memory Room database with main-thread queries allowed,
 * plus the singleton from getInstance and a migration of a hand-built version 1 file. The tests
 * cover soft delete and restore of scans and files by deletedAt stamp, counts and totals of live
 * rows, keyword search, the four sort orders and the intercept list. scan() gives each row a
 * createTime one minute after the last, so insertion order is also creation order for the newest
 * and oldest sorts.
 */
package com.lanletia.barcode.scanner.database

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.migration.Migration
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.InterceptBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BCDataBaseTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new test instance per test, so each test gets its own empty database, closed
     * in close().
     */
    private val db = Room.inMemoryDatabaseBuilder(context, BCDataBase::class.java).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    /**
     * Minute of the next createTime, moving up by one per scan: the first row gets 10:10:00, the
     * next 10:11:00.
     */
    private var minute = 10

    /**
     * insert returns the new row id as a Long; single scans are made with fileId 0 and scanType 0.
     */
    private fun scan(fileId: Int, text: String, count: Int = 1, scanType: Int = 2, note1: String = "") =
        db.fileBeanDao.insert(ScanResultBean(count = count, createTime = "2024-01-01 10:${minute++}:00", fileId = fileId, note1 = note1, scanType = scanType, txtValue = text)).toInt()

    private fun newFile(name: String): Int {
        db.filesDao.insertFile(FileBean(fileName = name, createTime = name))
        // Files are inserted one at a time, so the latest file is the one just added and gives its
        // generated id.
        return db.filesDao.getLatestFile()!!.fileId
    }

    @Test
    fun opensThroughItsOwnBuilderAtVersion10() {
        // This is the app's own shared database, not the in-memory one, and it is not cleared
        // here.
        val bcDataBase = BCDataBase.getInstance()
        val id = bcDataBase.fileBeanDao.insert(ScanResultBean(count = 1, txtValue = "6901234567892")).toInt()
        // Rows from other tests may sit in the shared table, so the check picks out this row by
        // id; a row built with no fileId or scanType is found under file 0 and scan type 0.
        assertEquals(id, bcDataBase.fileBeanDao.queryScanResultsByFileId(0, 0, 0).single { it.id == id }.id)
        assertEquals(10, bcDataBase.openHelper.readableDatabase.version)
    }

    @Test
    fun migratesAVersion1DatabaseTo10KeepingItsRows() {
        // The parent directory may not exist yet, and opening the file would fail without it.
        val path = context.getDatabasePath("v1.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(path, null).apply {
            // Builds the version 1 schema by hand, with one row in each table to carry through the
            // migration.
            execSQL("CREATE TABLE ScanResultsTable (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, count INTEGER NOT NULL, createTime TEXT, fileId INTEGER NOT NULL, note1 TEXT, note2 TEXT, note3 TEXT, scanType INTEGER NOT NULL, txtValue TEXT, type TEXT, imgPath TEXT)")
            execSQL("CREATE TABLE FilesTable (fileId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, createTime TEXT, fileName TEXT, isTop INTEGER NOT NULL, scanmode INTEGER NOT NULL, topTime TEXT)")
            execSQL("CREATE TABLE DrawCodeTable (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, createTime TEXT, txtValue TEXT, type INTEGER NOT NULL, logo TEXT, format TEXT, isDisplayValue INTEGER NOT NULL, foreColor TEXT, bgColor TEXT, imgPath TEXT)")
            execSQL("INSERT INTO FilesTable VALUES (3, '2024-01-01 10:00:00', '入库单', 1, 2, '2024-01-02 10:00:00')")
            execSQL("INSERT INTO ScanResultsTable VALUES (7, 4, '2024-01-01 10:01:00', 3, 'n1', '', '', 2, 'ABC-1', 'CODE_128', '')")
            execSQL("INSERT INTO DrawCodeTable VALUES (1, '2024-01-03', 'hello', 1, '', 'QR_CODE', 1, '#000000', '#FFFFFF', '')")
            // Stamping user_version 1 makes Room run the migrations from 1 upward when it opens
            // the file.
            version = 1
            close()
        }
        // the builder's own migrations, read from BCDataBase
        val migrations = BCDataBase::class.java.declaredFields.filter { Migration::class.java.isAssignableFrom(it.type) }
            .map { it.isAccessible = true; it.get(null) as Migration }
        val migrated = Room.databaseBuilder(context, BCDataBase::class.java, "v1.db")
            .addMigrations(*migrations.toTypedArray()).allowMainThreadQueries().build()

        // Nine migrations must form a path from 1 to 10, since with no fallback Room refuses to
        // open the file otherwise.
        assertEquals(9, migrations.size)
        // The six version 1 columns keep their values, and every field added since comes back as 0
        // or null.
        assertEquals(FileBean(3, "2024-01-01 10:00:00", "入库单", 1, 2, 0, "2024-01-02 10:00:00", null, 0, 0, null, 0, 0), migrated.filesDao.getFileById(3))
        val row = migrated.fileBeanDao.findByFileAndText(3, "ABC-1")!!
        // fileName and isDeleted are newer columns, so they read as null and 0.
        assertEquals(listOf(7, 4, "n1", null, 0), listOf(row.id, row.count, row.note1, row.fileName, row.isDeleted))
        assertEquals("hello", migrated.drawCodeDao().getAll().single().txtValue)
        // The intercept table exists after migration and starts empty.
        assertEquals(emptyList<InterceptBean>(), migrated.interceptDao().getByStatus(2))
        migrated.close()
    }

    @Test
    fun softDeletesAndRestoresAScanAndAFileWithItsScans() {
        val fileId = newFile("A")
        val kept = scan(fileId, "a1")
        val alone = scan(fileId, "a2")
        val single = scan(0, "s1", scanType = 0)

        db.fileBeanDao.markDeleted(alone, 100)
        // softDeleteUnfiled removes only scans with no file: single goes and kept stays.
        db.fileBeanDao.softDeleteUnfiled(100)
        assertEquals(listOf(kept), db.fileBeanDao.queryScanResultsByFileId(fileId, 2, 0).map { it.id })
        // A deleted scan whose file is live is listed as orphaned, and the deleted unfiled scan is
        // listed apart from it.
        assertEquals(listOf(alone), db.fileBeanDao.findOrphanedDeleted().map { it.id })
        assertEquals(listOf(single), db.fileBeanDao.findDeletedUnfiled().map { it.id })

        // the file goes to the bin with its live scans, under one stamp
        db.filesDao.markDeleted(fileId, 200)
        // alone was already deleted at 100 and keeps that stamp, which is what lets the restore
        // below leave it in the bin.
        db.fileBeanDao.softDeleteByFileId(fileId, 200)
        assertEquals(listOf<FileBean>(), db.filesDao.getAll())
        assertEquals(listOf(fileId), db.filesDao.getDeletedFiles().map { it.fileId })
        assertEquals(listOf(alone), db.fileBeanDao.findOrphanedDeleted().map { it.id })

        // restoring the file brings back only the scans deleted with it
        val deleted = db.filesDao.getDeletedFiles().single()
        db.filesDao.restoreFile(deleted.fileId)
        db.fileBeanDao.restoreByFileIdAndDeletedAt(deleted.fileId, deleted.deletedAt)
        assertEquals(listOf(kept), db.fileBeanDao.queryScanResultsByFileId(fileId, 2, 0).map { it.id })
        db.fileBeanDao.restoreScan(alone)
        db.fileBeanDao.restoreScan(single)
        // Sort 2 is A to Z, so a1 (kept) comes before a2 (alone).
        assertEquals(listOf(kept, alone), db.fileBeanDao.queryScanResultsByFileId(fileId, 2, 2).map { it.id })
        assertEquals(listOf(single), db.fileBeanDao.queryScanResultsByFileId(0, 0, 0).map { it.id })
        // Restoring the file sets its isDeleted back to 0.
        assertEquals(0, db.filesDao.getFileById(fileId).isDeleted)
    }

    @Test
    fun countsRowsAndTotalsTheCountsOfAFile() {
        val fileId = newFile("B")
        scan(fileId, "b1", count = 3)
        scan(fileId, "b2", count = 4)
        db.fileBeanDao.markDeleted(scan(fileId, "b3", count = 5), 1)
        scan(0, "s1", count = 2, scanType = 0)

        // b3 is soft-deleted, so the file has 2 rows totalling 3 + 4 = 7, and the whole table has
        // 3 live rows totalling 3 + 4 + 2 = 9.
        assertEquals(2, db.fileBeanDao.countByFileId(fileId))
        assertEquals(7, db.fileBeanDao.getTotalCountByFile(fileId))
        assertEquals(3, db.fileBeanDao.count())
        assertEquals(9, db.fileBeanDao.getTotalCount())
    }

    @Test
    fun searchesFilesAndBatchScansByKeywordAndSortsByTheChosenOrder() {
        val fileId = newFile("仓库盘点")
        newFile("出库")
        scan(fileId, "X-200")
        scan(fileId, "A-100", note1 = "仓库")
        scan(0, "仓库-single", scanType = 0)

        // Only the file whose name holds the keyword is found.
        assertEquals(listOf("仓库盘点"), db.filesDao.searchFilesByName("仓库").map { it.fileName })
        // A-100 is found through its note1; the single scan is left out although its text holds
        // the keyword.
        assertEquals(listOf("A-100"), db.fileBeanDao.searchResults("仓库").map { it.txtValue })
        // 0 newest first, 1 oldest first, 2 A to Z, 3 Z to A
        assertEquals(listOf("A-100", "X-200"), db.fileBeanDao.queryScanResultsByFileId(fileId, 2, 0).map { it.txtValue })
        assertEquals(listOf("X-200", "A-100"), db.fileBeanDao.queryScanResultsByFileId(fileId, 2, 1).map { it.txtValue })
        assertEquals(listOf("A-100", "X-200"), db.fileBeanDao.queryScanResultsByFileId(fileId, 2, 2).map { it.txtValue })
        assertEquals(listOf("X-200", "A-100"), db.fileBeanDao.queryScanResultsByFileId(fileId, 2, 3).map { it.txtValue })
    }

    @Test
    fun findsInterceptEntriesByExactCodeAndByStatus() {
        val dao = db.interceptDao()
        dao.insert(listOf(InterceptBean(0, "2024-01-01", "6901234567892"), InterceptBean(0, "2024-01-02", "69012345")))

        val hit = dao.findByCode("6901234567892").single()
        // findByCode matches the whole code only, so a prefix finds nothing.
        assertEquals(emptyList<InterceptBean>(), dao.findByCode("690123"))
        dao.update(hit.copy(interceptStatus = 1))
        assertEquals(listOf("69012345"), dao.getByStatus(0).map { it.txtValue })
        assertEquals(listOf("6901234567892"), dao.getByStatus(1).map { it.txtValue })
        // searchByValue matches part of a code, so the prefix finds both entries.
        assertEquals(2, dao.searchByValue("690123").size)
        dao.deleteById(hit.id)
        assertNull(dao.findByCode("6901234567892").firstOrNull())
    }
}
