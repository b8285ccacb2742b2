/*
 * Implements the abstract BCDataBase on Room. It supplies an open helper whose delegate creates,
 * drops and checks four tables, an invalidation tracker over the same four tables, and DAO objects
 * built on first request. When the helper opens the database, the delegate creates the tables for
 * a new file or checks each table's columns against an expected TableInfo. It then stores the
 * connection, starts invalidation tracking and passes each lifecycle event to the registered
 * callbacks. The four table names must agree across createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables. The DAO getters share one
 * double-checked lazy pattern on volatile fields, locking on this.
 */
package com.lanletia.barcode.scanner.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.barcode.dao.DrawCodeDao;
import app.barcode.dao.DrawCodeDaoImpl;
import app.barcode.dao.FileDao;
import app.barcode.dao.FileDaoImpl;
import app.barcode.dao.InterceptDao;
import app.barcode.dao.InterceptDaoImpl;
import app.barcode.dao.ScanResultDao;
import app.barcode.dao.ScanResultDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The DAO fields below start null and are filled by their getters, at most once per database
 * instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BCDataBase_Impl extends BCDataBase {
  // It is volatile so that a DAO assigned inside the synchronized block is fully visible to a
  // thread that reads the field outside the lock.
  public volatile FileDao fileDao;

  public volatile DrawCodeDao drawCodeDao;

  public volatile ScanResultDao scanResultDao;

  public volatile InterceptDao interceptDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
    // Schema version 10 is passed to the delegate. The first hash string given after the delegate
    // is the same string that createAllTables writes into room_master_table, so the two must be
    // changed together.
    RoomOpenHelper openCallback = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(10) {
      // Creates all tables and stores the schema identity hash.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every statement uses IF NOT EXISTS, so running createAllTables against a database that
        // already holds these tables leaves their rows in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScanResultsTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `count` INTEGER NOT NULL, `createTime` TEXT, `fileId` INTEGER NOT NULL, `note1` TEXT, `note2` TEXT, `note3` TEXT, `scanType` INTEGER NOT NULL, `txtValue` TEXT, `type` TEXT, `imgPath` TEXT, `fileName` TEXT, `isDeleted` INTEGER NOT NULL, `deletedAt` INTEGER NOT NULL)");
        // ScanResultsTable has a fileId column, but no foreign key to FilesTable is declared;
        // onValidateSchema expects an empty foreign-key set for every table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FilesTable` (`fileId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` TEXT, `fileName` TEXT, `isTop` INTEGER NOT NULL, `scanmode` INTEGER NOT NULL, `scanType` INTEGER NOT NULL, `topTime` TEXT, `codeFormats` TEXT, `isSelected` INTEGER NOT NULL, `codeLength` INTEGER NOT NULL, `codePrefix` TEXT, `isDeleted` INTEGER NOT NULL, `deletedAt` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DrawCodeTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` TEXT, `txtValue` TEXT, `type` INTEGER NOT NULL, `logo` TEXT, `format` TEXT, `isDisplayValue` INTEGER NOT NULL, `foreColor` TEXT, `bgColor` TEXT, `imgPath` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InterceptTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` TEXT, `txtValue` TEXT, `interceptStatus` INTEGER NOT NULL)");
        // room_master_table holds the schema identity row that is read back when an existing file
        // is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keyed on id overwrites the single row when createAllTables runs again,
        // instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03cdc3fa30c917b7f6c74e8145dde83f')");
      }

      // Drops all tables and notifies the registered callbacks.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // All four tables are dropped before the entries of mCallbacks are told, so they see a
        // database without them.
        _db.execSQL("DROP TABLE IF EXISTS `ScanResultsTable`");
        _db.execSQL("DROP TABLE IF EXISTS `FilesTable`");
        _db.execSQL("DROP TABLE IF EXISTS `DrawCodeTable`");
        _db.execSQL("DROP TABLE IF EXISTS `InterceptTable`");
        // mCallbacks may be null, in which case no entry is notified; the size is read once, before
        // the loop starts.
        if (BCDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = BCDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            BCDataBase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Notifies the registered callbacks that the database was created.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this only after createAllTables for a new database, so callbacks
        // see all four tables already present.
        if (BCDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = BCDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            BCDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Keeps the opened database, sets up invalidation tracking and notifies the callbacks.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored in mDatabase before internalInitInvalidationTracker runs and
        // before any entry of mCallbacks sees it.
        BCDataBase_Impl.this.mDatabase = _db;
        // This prepares change tracking on the same connection that is kept in mDatabase.
        BCDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (BCDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = BCDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            BCDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step and removes FTS content-sync triggers, so that migration
      // SQL does not fire them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected schema of every table with the one found in the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 14 equals the number of columns in the CREATE statement for
        // ScanResultsTable.
        final HashMap<String, TableInfo.Column> _columnsScanResultsTable = new HashMap<String, TableInfo.Column>(14);
        // For each column the third argument is true exactly where the CREATE statement says NOT
        // NULL, and the fourth is 1 only for the AUTOINCREMENT key. These maps must match the
        // statements in a column for column, or onValidateSchema reports a mismatch on open.
        _columnsScanResultsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsScanResultsTable.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
        _columnsScanResultsTable.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, 1));
        _columnsScanResultsTable.put("fileId", new TableInfo.Column("fileId", "INTEGER", true, 0, null, 1));
        _columnsScanResultsTable.put("note1", new TableInfo.Column("note1", "TEXT", false, 0, null, 1));
        _columnsScanResultsTable.put("note2", new TableInfo.Column("note2", "TEXT", false, 0, null, 1));
        _columnsScanResultsTable.put("note3", new TableInfo.Column("note3", "TEXT", false, 0, null, 1));
        _columnsScanResultsTable.put("scanType", new TableInfo.Column("scanType", "INTEGER", true, 0, null, 1));
        _columnsScanResultsTable.put("txtValue", new TableInfo.Column("txtValue", "TEXT", false, 0, null, 1));
        _columnsScanResultsTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsScanResultsTable.put("imgPath", new TableInfo.Column("imgPath", "TEXT", false, 0, null, 1));
        _columnsScanResultsTable.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, 1));
        _columnsScanResultsTable.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
        _columnsScanResultsTable.put("deletedAt", new TableInfo.Column("deletedAt", "INTEGER", true, 0, null, 1));
        // Both sets are empty, so the table on disk must have no foreign keys and no indices.
        // TableInfo.equals compares these sets, so an index added by hand would fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysScanResultsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScanResultsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScanResultsTable = new TableInfo("ScanResultsTable", _columnsScanResultsTable, _foreignKeysScanResultsTable, _indicesScanResultsTable);
        // TableInfo.read builds the description from the actual database, so the comparison below
        // is between the declared schema and what the file really contains.
        final TableInfo _existingScanResultsTable = TableInfo.read(_db, "ScanResultsTable");
        // The check stops at the first table that differs, and tables later in the method are not
        // checked on that open.
        if (!_infoScanResultsTable.equals(_existingScanResultsTable)) {
          // The message names the table and its entity class and dumps both the expected and the
          // found descriptions, so a mismatch can be read column by column.
          return new RoomOpenHelper.ValidationResult(false, "ScanResultsTable(com.lanletia.barcode.scanner.bean.ScanResultBean).\n"
                  + " Expected:\n" + _infoScanResultsTable + "\n"
                  + " Found:\n" + _existingScanResultsTable);
        }
        // There are 13 columns, and fileId is the autoincrement key (the fourth argument is 1),
        // just as id is in the other three tables.
        final HashMap<String, TableInfo.Column> _columnsFilesTable = new HashMap<String, TableInfo.Column>(13);
        _columnsFilesTable.put("fileId", new TableInfo.Column("fileId", "INTEGER", true, 1, null, 1));
        _columnsFilesTable.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, 1));
        _columnsFilesTable.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, 1));
        _columnsFilesTable.put("isTop", new TableInfo.Column("isTop", "INTEGER", true, 0, null, 1));
        _columnsFilesTable.put("scanmode", new TableInfo.Column("scanmode", "INTEGER", true, 0, null, 1));
        _columnsFilesTable.put("scanType", new TableInfo.Column("scanType", "INTEGER", true, 0, null, 1));
        _columnsFilesTable.put("topTime", new TableInfo.Column("topTime", "TEXT", false, 0, null, 1));
        _columnsFilesTable.put("codeFormats", new TableInfo.Column("codeFormats", "TEXT", false, 0, null, 1));
        _columnsFilesTable.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
        _columnsFilesTable.put("codeLength", new TableInfo.Column("codeLength", "INTEGER", true, 0, null, 1));
        _columnsFilesTable.put("codePrefix", new TableInfo.Column("codePrefix", "TEXT", false, 0, null, 1));
        _columnsFilesTable.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
        _columnsFilesTable.put("deletedAt", new TableInfo.Column("deletedAt", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilesTable = new TableInfo("FilesTable", _columnsFilesTable, _foreignKeysFilesTable, _indicesFilesTable);
        final TableInfo _existingFilesTable = TableInfo.read(_db, "FilesTable");
        if (!_infoFilesTable.equals(_existingFilesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "FilesTable(com.lanletia.barcode.scanner.bean.FileBean).\n"
                  + " Expected:\n" + _infoFilesTable + "\n"
                  + " Found:\n" + _existingFilesTable);
        }
        // There are 10 columns. Unlike ScanResultsTable, type here is INTEGER NOT NULL, so the two
        // tables' type columns are not interchangeable.
        final HashMap<String, TableInfo.Column> _columnsDrawCodeTable = new HashMap<String, TableInfo.Column>(10);
        _columnsDrawCodeTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDrawCodeTable.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, 1));
        _columnsDrawCodeTable.put("txtValue", new TableInfo.Column("txtValue", "TEXT", false, 0, null, 1));
        _columnsDrawCodeTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsDrawCodeTable.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, 1));
        _columnsDrawCodeTable.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, 1));
        _columnsDrawCodeTable.put("isDisplayValue", new TableInfo.Column("isDisplayValue", "INTEGER", true, 0, null, 1));
        _columnsDrawCodeTable.put("foreColor", new TableInfo.Column("foreColor", "TEXT", false, 0, null, 1));
        _columnsDrawCodeTable.put("bgColor", new TableInfo.Column("bgColor", "TEXT", false, 0, null, 1));
        _columnsDrawCodeTable.put("imgPath", new TableInfo.Column("imgPath", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrawCodeTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrawCodeTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrawCodeTable = new TableInfo("DrawCodeTable", _columnsDrawCodeTable, _foreignKeysDrawCodeTable, _indicesDrawCodeTable);
        final TableInfo _existingDrawCodeTable = TableInfo.read(_db, "DrawCodeTable");
        if (!_infoDrawCodeTable.equals(_existingDrawCodeTable)) {
          return new RoomOpenHelper.ValidationResult(false, "DrawCodeTable(com.lanletia.barcode.scanner.bean.DrawCodeBean).\n"
                  + " Expected:\n" + _infoDrawCodeTable + "\n"
                  + " Found:\n" + _existingDrawCodeTable);
        }
        // This is the smallest table, with 4 columns. interceptStatus is the only NOT NULL column
        // besides the key.
        final HashMap<String, TableInfo.Column> _columnsInterceptTable = new HashMap<String, TableInfo.Column>(4);
        _columnsInterceptTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsInterceptTable.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, 1));
        _columnsInterceptTable.put("txtValue", new TableInfo.Column("txtValue", "TEXT", false, 0, null, 1));
        _columnsInterceptTable.put("interceptStatus", new TableInfo.Column("interceptStatus", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInterceptTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInterceptTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInterceptTable = new TableInfo("InterceptTable", _columnsInterceptTable, _foreignKeysInterceptTable, _indicesInterceptTable);
        final TableInfo _existingInterceptTable = TableInfo.read(_db, "InterceptTable");
        if (!_infoInterceptTable.equals(_existingInterceptTable)) {
          return new RoomOpenHelper.ValidationResult(false, "InterceptTable(com.lanletia.barcode.scanner.bean.InterceptBean).\n"
                  + " Expected:\n" + _infoInterceptTable + "\n"
                  + " Found:\n" + _existingInterceptTable);
        }
        // This is reached only when all four tables match, with null as the message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing has to be restored after a migration, because onPreMigrate only removes triggers
      // this schema never defines.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "03cdc3fa30c917b7f6c74e8145dde83f", "b165bc774a75a6ae71ab8f7caa2e23e1");
    // openCallback is attached to the configuration here, so the helper built from
    // sqliteOpenHelperFactory runs the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context)
        .name(databaseConfiguration.name)
        .callback(openCallback)
        .build();
    // The configuration's factory chooses the concrete SupportSQLiteOpenHelper. This method only
    // wires openCallback into it.
    final SupportSQLiteOpenHelper _helper = databaseConfiguration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker uses these table names to report writes on them to observers. A table missing from
  // the list would change without any notification.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Every table created in createAllTables must be listed here. The shadow-table and view maps
    // are empty because the schema has neither.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ScanResultsTable","FilesTable","DrawCodeTable","InterceptTable");
  }

  @Override
  public void clearAllTables() {
    // It throws when called on the main thread, because the deletes below block on disk I/O.
    super.assertNotMainThread();
    // The writable database is fetched before the transaction begins, and the same handle is still
    // used in the finally block after the transaction ends.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      // DELETE removes rows but leaves the AUTOINCREMENT counters in sqlite_sequence. For example,
      // if ScanResultsTable last used id 57, the next inserted row gets id 58, not 1.
      _db.execSQL("DELETE FROM `ScanResultsTable`");
      _db.execSQL("DELETE FROM `FilesTable`");
      _db.execSQL("DELETE FROM `DrawCodeTable`");
      _db.execSQL("DELETE FROM `InterceptTable`");
      // Without this call, endTransaction in the finally block rolls the four deletes back.
      super.setTransactionSuccessful();
    } finally {
      // This runs on success and on exception alike, so the transaction is never left open by this
      // method.
      super.endTransaction();
      // The checkpoint moves pending write-ahead log content into the main file before VACUUM. The
      // returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an enclosing transaction is
      // still open. In that case the rows are deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation reports, so that Room can
  // check the needed converters were supplied when the database was built.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InterceptDao.class, InterceptDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FileDao.class, FileDaoImpl.getNoEntityClasses());
    _typeConvertersMap.put(DrawCodeDao.class, DrawCodeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ScanResultDao.class, ScanResultDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // The set is empty because no auto-migration specs exist for this schema.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Arrays.asList over an empty array gives an empty fixed-size list, so this schema defines no
    // automatic migrations.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // The first check avoids locking once the DAO exists. If two threads both see null, the first
  // creates the DAO under the lock, and the second re-checks inside the lock and returns that same
  // instance, so only one FileDaoImpl is ever made.
  @Override
  public FileDao getFilesDao() {
    if (fileDao != null) {
      return fileDao;
    } else {
      synchronized(this) {
        if(fileDao == null) {
          fileDao = new FileDaoImpl(this);
        }
        return fileDao;
      }
    }
  }

  @Override
  public DrawCodeDao drawCodeDao() {
    // This uses the same double-checked pattern as getFilesDao, guarding drawCodeDao.
    if (drawCodeDao != null) {
      return drawCodeDao;
    } else {
      synchronized(this) {
        if(drawCodeDao == null) {
          drawCodeDao = new DrawCodeDaoImpl(this);
        }
        return drawCodeDao;
      }
    }
  }

  @Override
  public ScanResultDao getFileBeanDao() {
    // This uses the same double-checked pattern, filling scanResultDao with a ScanResultDaoImpl
    // built on this database.
    if (scanResultDao != null) {
      return scanResultDao;
    } else {
      synchronized(this) {
        if(scanResultDao == null) {
          scanResultDao = new ScanResultDaoImpl(this);
        }
        return scanResultDao;
      }
    }
  }

  @Override
  public InterceptDao interceptDao() {
    // This uses the same double-checked pattern, guarding interceptDao. All four getters lock on
    // this, so they never build DAOs in parallel with each other.
    if (interceptDao != null) {
      return interceptDao;
    } else {
      synchronized(this) {
        if(interceptDao == null) {
          interceptDao = new InterceptDaoImpl(this);
        }
        return interceptDao;
      }
    }
  }
}
