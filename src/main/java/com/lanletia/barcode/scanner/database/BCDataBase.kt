/*
 * Defines the app's Room database and hands out one shared instance. The instance is built lazily
 * on the first getInstance call, from the application context, under the file name BCS_DB. The
 * builder registers a chain of migrations, each raising the schema by one version from 1 to 10.
 * Most steps add columns to FilesTable, ScanResultsTable or InterceptTable, and step 6→7 creates
 * InterceptTable. Room joins consecutive steps into a path, so a database at version 7 runs 7→8,
 * 8→9 and 9→10 in that order. Main-thread queries are allowed, so DAO calls need no background
 * dispatcher.
 */
package com.lanletia.barcode.scanner.database

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lanletia.barcode.scanner.BCApplication
import app.barcode.dao.DrawCodeDao
import app.barcode.dao.FileDao
import app.barcode.dao.InterceptDao
import app.barcode.dao.ScanResultDao

/**
 * Room generates the concrete subclass, and that generated code implements each abstract DAO
 * accessor below.
 */
abstract class BCDataBase : RoomDatabase() {

    abstract val filesDao: FileDao
    abstract fun interceptDao(): InterceptDao
    abstract fun drawCodeDao(): DrawCodeDao
    abstract val fileBeanDao: ScanResultDao

    companion object {

        fun getInstance(): BCDataBase {
            return bcDataBase.value
        }

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls still build a single
         * database. Without allowMainThreadQueries, Room throws when a query runs on the main
         * thread.
         */
        private val bcDataBase: Lazy<BCDataBase> = lazy {
            Room.databaseBuilder(BCApplication.appContext, BCDataBase::class.java, "BCS_DB")
                .addMigrations(
                    migration1To2, migration2To3, migration3To4, migration4To5, migration5To6,
                    migration6To7, migration7To8, migration8To9, migration9To10
                ).allowMainThreadQueries().build()
        }

        private val migration1To2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite accepts an added NOT NULL column only when it has a non-null default, so
                // rows that already exist get 0.
                database.execSQL("ALTER TABLE FilesTable ADD COLUMN scanType INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val migration2To3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The column is nullable and has no default, so rows that already exist read NULL
                // here.
                database.execSQL("ALTER TABLE FilesTable ADD COLUMN codeFormats TEXT")
            }
        }

        private val migration3To4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE FilesTable ADD COLUMN isSelected INTEGER  NOT NULL DEFAULT 0")
            }
        }

        private val migration4To5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE FilesTable ADD COLUMN codeLength INTEGER  NOT NULL DEFAULT 0")
            }
        }

        private val migration5To6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE FilesTable ADD COLUMN codePrefix TEXT")
            }
        }


        private val migration6To7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // IF NOT EXISTS keeps this step from failing when the table is already there.
                // After migrating, the columns must match what Room validates for the intercept
                // entity.
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS InterceptTable (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        createTime TEXT,
                        txtValue TEXT
                    )
                    """.trimIndent()
                )
            }
        }

        private val migration7To8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ScanResultsTable ADD COLUMN fileName TEXT")
            }
        }

        private val migration8To9: Migration = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE InterceptTable ADD COLUMN interceptStatus INTEGER  NOT NULL DEFAULT 0")
            }
        }

        private val migration9To10: Migration = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 为 ScanResultsTable 添加软删除字段
                database.execSQL("ALTER TABLE ScanResultsTable ADD COLUMN isDeleted INTEGER NOT NULL DEFAULT 0")
                // Existing scan results start with isDeleted 0 and deletedAt 0, as the defaults
                // fill every old row.
                database.execSQL("ALTER TABLE ScanResultsTable ADD COLUMN deletedAt INTEGER NOT NULL DEFAULT 0")
                
                // 为 FilesTable 添加软删除字段
                database.execSQL("ALTER TABLE FilesTable ADD COLUMN isDeleted INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE FilesTable ADD COLUMN deletedAt INTEGER NOT NULL DEFAULT 0")
            }
        }

    }

}
