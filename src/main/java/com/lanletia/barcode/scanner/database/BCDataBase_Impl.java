package com.lanletia.barcode.scanner.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.barcode.dao.DrawCodeDao;
import app.barcode.dao.DrawCodeDao2;
import dao.DrawCodeDao2Impl;
import dao.DrawCodeDaoImpl;
import app.barcode.dao.FileDao;
import app.barcode.dao.FileDaoImpl;
import dao.InterceptDao;
import dao.InterceptDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the four tables ScanResultsTable, FilesTable, DrawCodeTable and InterceptTable. Each DAO
 * is created on first request and then reused.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BCDataBase_Impl extends BCDataBase {
  public volatile FileDao fileDao;

  public volatile DrawCodeDao drawCodeDao;

  public volatile DrawCodeDao2 drawCodeDao2;

  public volatile InterceptDao interceptDao;

  @Override
  public e2.h_2 h(DatabaseConfiguration databaseConfiguration) {
    // The 10 passed to the delegate is the schema version; any change to the tables below needs a
    // new version together with new identity hashes.
    RoomOpenHelper openCallback = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(10) {
      // Creates all tables and stores the schema identity hash.
      @Override
      public void a(e2.g_2 _db) {
        // Every statement uses IF NOT EXISTS, so running a against a database that already holds
        // these tables leaves their rows in place.
        _db.y("CREATE TABLE IF NOT EXISTS `ScanResultsTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `count` INTEGER NOT NULL, `createTime` TEXT, `fileId` INTEGER NOT NULL, `note1` TEXT, `note2` TEXT, `note3` TEXT, `scanType` INTEGER NOT NULL, `txtValue` TEXT, `type` TEXT, `imgPath` TEXT, `fileName` TEXT, `isDeleted` INTEGER NOT NULL, `deletedAt` INTEGER NOT NULL)");
        _db.y("CREATE TABLE IF NOT EXISTS `FilesTable` (`fileId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` TEXT, `fileName` TEXT, `isTop` INTEGER NOT NULL, `scanmode` INTEGER NOT NULL, `scanType` INTEGER NOT NULL, `topTime` TEXT, `codeFormats` TEXT, `isSelected` INTEGER NOT NULL, `codeLength` INTEGER NOT NULL, `codePrefix` TEXT, `isDeleted` INTEGER NOT NULL, `deletedAt` INTEGER NOT NULL)");
        _db.y("CREATE TABLE IF NOT EXISTS `DrawCodeTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` TEXT, `txtValue` TEXT, `type` INTEGER NOT NULL, `logo` TEXT, `format` TEXT, `isDisplayValue` INTEGER NOT NULL, `foreColor` TEXT, `bgColor` TEXT, `imgPath` TEXT)");
        _db.y("CREATE TABLE IF NOT EXISTS `InterceptTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` TEXT, `txtValue` TEXT, `interceptStatus` INTEGER NOT NULL)");
        _db.y("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first string passed to RoomOpenHelper after the
        // delegate; changing a table without updating both makes the stored and expected identity
        // differ. The fixed id 42 with INSERT OR REPLACE keeps at most one row in
        // room_master_table.
        _db.y("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03cdc3fa30c917b7f6c74e8145dde83f')");
      }

      // Drops all tables and notifies the registered callbacks.
      @Override
      public void b(e2.g_2 _db) {
        // All four tables are dropped before the entries of h are told, so they see a database
        // without them.
        _db.y("DROP TABLE IF EXISTS `ScanResultsTable`");
        _db.y("DROP TABLE IF EXISTS `FilesTable`");
        _db.y("DROP TABLE IF EXISTS `DrawCodeTable`");
        _db.y("DROP TABLE IF EXISTS `InterceptTable`");
        // h may be null, in which case no entry is notified; the size is read once, before the
        // loop starts.
        if (BCDataBase_Impl.this.h != null) {
          for (int _i = 0, _size = BCDataBase_Impl.this.h.size(); _i < _size; _i++) {
            BCDataBase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      // Notifies the registered callbacks that the database was created.
      @Override
      public void c(e2.g_2 _db) {
        if (BCDataBase_Impl.this.h != null) {
          for (int _i = 0, _size = BCDataBase_Impl.this.h.size(); _i < _size; _i++) {
            BCDataBase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      // Keeps the opened database, sets up invalidation tracking and notifies the callbacks.
      @Override
      public void d(e2.g_2 _db) {
        // The database is stored in a before t runs and before any entry of h sees it.
        BCDataBase_Impl.this.a = _db;
        BCDataBase_Impl.this.t(_db);
        if (BCDataBase_Impl.this.h != null) {
          for (int _i = 0, _size = BCDataBase_Impl.this.h.size(); _i < _size; _i++) {
            BCDataBase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void f(e2.g_2 _db) {
        c2.c_2.a(_db);
      }

      // Compares the expected schema of every table with the one found in the database.
      @Override
      public RoomOpenHelper.ValidationResult g(e2.g_2 _db) {
        // Each map's initial capacity equals its column count: 14 here, 13 for FilesTable, 10 for
        // DrawCodeTable, 4 for InterceptTable.
        final HashMap<String, c2.f_2.a_2> _columnsScanResultsTable = new HashMap<String, c2.f_2.a_2>(14);
        // For each column the third argument is true exactly where the CREATE statement says NOT
        // NULL, and the fourth is 1 only for the AUTOINCREMENT key. These maps must match the
        // statements in a column for column, or g reports a mismatch on open.
        _columnsScanResultsTable.put("id", new c2.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsScanResultsTable.put("count", new c2.f_2.a_2("count", "INTEGER", true, 0, null, 1));
        _columnsScanResultsTable.put("createTime", new c2.f_2.a_2("createTime", "TEXT", false, 0, null, 1));
        _columnsScanResultsTable.put("fileId", new c2.f_2.a_2("fileId", "INTEGER", true, 0, null, 1));
        _columnsScanResultsTable.put("note1", new c2.f_2.a_2("note1", "TEXT", false, 0, null, 1));
        _columnsScanResultsTable.put("note2", new c2.f_2.a_2("note2", "TEXT", false, 0, null, 1));
        _columnsScanResultsTable.put("note3", new c2.f_2.a_2("note3", "TEXT", false, 0, null, 1));
        _columnsScanResultsTable.put("scanType", new c2.f_2.a_2("scanType", "INTEGER", true, 0, null, 1));
        _columnsScanResultsTable.put("txtValue", new c2.f_2.a_2("txtValue", "TEXT", false, 0, null, 1));
        _columnsScanResultsTable.put("type", new c2.f_2.a_2("type", "TEXT", false, 0, null, 1));
        _columnsScanResultsTable.put("imgPath", new c2.f_2.a_2("imgPath", "TEXT", false, 0, null, 1));
        _columnsScanResultsTable.put("fileName", new c2.f_2.a_2("fileName", "TEXT", false, 0, null, 1));
        _columnsScanResultsTable.put("isDeleted", new c2.f_2.a_2("isDeleted", "INTEGER", true, 0, null, 1));
        _columnsScanResultsTable.put("deletedAt", new c2.f_2.a_2("deletedAt", "INTEGER", true, 0, null, 1));
        // The foreign key and index sets are empty because the CREATE statements declare none;
        // adding either to a table needs a matching entry here.
        final HashSet<c2.f_2.b_2> _foreignKeysScanResultsTable = new HashSet<c2.f_2.b_2>(0);
        final HashSet<c2.f_2.d_2> _indicesScanResultsTable = new HashSet<c2.f_2.d_2>(0);
        final c2.f_2 _infoScanResultsTable = new c2.f_2("ScanResultsTable", _columnsScanResultsTable, _foreignKeysScanResultsTable, _indicesScanResultsTable);
        final c2.f_2 _existingScanResultsTable = c2.f_2.a(_db, "ScanResultsTable");
        // Tables are checked in order and the first mismatch is returned, so the message names
        // only that table even if later ones differ too.
        if (!_infoScanResultsTable.equals(_existingScanResultsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "ScanResultsTable(com.lanletia.barcode.scanner.bean.ScanResultBean).\n"
                  + " Expected:\n" + _infoScanResultsTable + "\n"
                  + " Found:\n" + _existingScanResultsTable);
        }
        final HashMap<String, c2.f_2.a_2> _columnsFilesTable = new HashMap<String, c2.f_2.a_2>(13);
        _columnsFilesTable.put("fileId", new c2.f_2.a_2("fileId", "INTEGER", true, 1, null, 1));
        _columnsFilesTable.put("createTime", new c2.f_2.a_2("createTime", "TEXT", false, 0, null, 1));
        _columnsFilesTable.put("fileName", new c2.f_2.a_2("fileName", "TEXT", false, 0, null, 1));
        _columnsFilesTable.put("isTop", new c2.f_2.a_2("isTop", "INTEGER", true, 0, null, 1));
        _columnsFilesTable.put("scanmode", new c2.f_2.a_2("scanmode", "INTEGER", true, 0, null, 1));
        _columnsFilesTable.put("scanType", new c2.f_2.a_2("scanType", "INTEGER", true, 0, null, 1));
        _columnsFilesTable.put("topTime", new c2.f_2.a_2("topTime", "TEXT", false, 0, null, 1));
        _columnsFilesTable.put("codeFormats", new c2.f_2.a_2("codeFormats", "TEXT", false, 0, null, 1));
        _columnsFilesTable.put("isSelected", new c2.f_2.a_2("isSelected", "INTEGER", true, 0, null, 1));
        _columnsFilesTable.put("codeLength", new c2.f_2.a_2("codeLength", "INTEGER", true, 0, null, 1));
        _columnsFilesTable.put("codePrefix", new c2.f_2.a_2("codePrefix", "TEXT", false, 0, null, 1));
        _columnsFilesTable.put("isDeleted", new c2.f_2.a_2("isDeleted", "INTEGER", true, 0, null, 1));
        _columnsFilesTable.put("deletedAt", new c2.f_2.a_2("deletedAt", "INTEGER", true, 0, null, 1));
        final HashSet<c2.f_2.b_2> _foreignKeysFilesTable = new HashSet<c2.f_2.b_2>(0);
        final HashSet<c2.f_2.d_2> _indicesFilesTable = new HashSet<c2.f_2.d_2>(0);
        final c2.f_2 _infoFilesTable = new c2.f_2("FilesTable", _columnsFilesTable, _foreignKeysFilesTable, _indicesFilesTable);
        final c2.f_2 _existingFilesTable = c2.f_2.a(_db, "FilesTable");
        if (!_infoFilesTable.equals(_existingFilesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "FilesTable(com.lanletia.barcode.scanner.bean.FileBean).\n"
                  + " Expected:\n" + _infoFilesTable + "\n"
                  + " Found:\n" + _existingFilesTable);
        }
        final HashMap<String, c2.f_2.a_2> _columnsDrawCodeTable = new HashMap<String, c2.f_2.a_2>(10);
        _columnsDrawCodeTable.put("id", new c2.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsDrawCodeTable.put("createTime", new c2.f_2.a_2("createTime", "TEXT", false, 0, null, 1));
        _columnsDrawCodeTable.put("txtValue", new c2.f_2.a_2("txtValue", "TEXT", false, 0, null, 1));
        _columnsDrawCodeTable.put("type", new c2.f_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsDrawCodeTable.put("logo", new c2.f_2.a_2("logo", "TEXT", false, 0, null, 1));
        _columnsDrawCodeTable.put("format", new c2.f_2.a_2("format", "TEXT", false, 0, null, 1));
        _columnsDrawCodeTable.put("isDisplayValue", new c2.f_2.a_2("isDisplayValue", "INTEGER", true, 0, null, 1));
        _columnsDrawCodeTable.put("foreColor", new c2.f_2.a_2("foreColor", "TEXT", false, 0, null, 1));
        _columnsDrawCodeTable.put("bgColor", new c2.f_2.a_2("bgColor", "TEXT", false, 0, null, 1));
        _columnsDrawCodeTable.put("imgPath", new c2.f_2.a_2("imgPath", "TEXT", false, 0, null, 1));
        final HashSet<c2.f_2.b_2> _foreignKeysDrawCodeTable = new HashSet<c2.f_2.b_2>(0);
        final HashSet<c2.f_2.d_2> _indicesDrawCodeTable = new HashSet<c2.f_2.d_2>(0);
        final c2.f_2 _infoDrawCodeTable = new c2.f_2("DrawCodeTable", _columnsDrawCodeTable, _foreignKeysDrawCodeTable, _indicesDrawCodeTable);
        final c2.f_2 _existingDrawCodeTable = c2.f_2.a(_db, "DrawCodeTable");
        if (!_infoDrawCodeTable.equals(_existingDrawCodeTable)) {
          return new RoomOpenHelper.ValidationResult(false, "DrawCodeTable(com.lanletia.barcode.scanner.bean.DrawCodeBean).\n"
                  + " Expected:\n" + _infoDrawCodeTable + "\n"
                  + " Found:\n" + _existingDrawCodeTable);
        }
        final HashMap<String, c2.f_2.a_2> _columnsInterceptTable = new HashMap<String, c2.f_2.a_2>(4);
        _columnsInterceptTable.put("id", new c2.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsInterceptTable.put("createTime", new c2.f_2.a_2("createTime", "TEXT", false, 0, null, 1));
        _columnsInterceptTable.put("txtValue", new c2.f_2.a_2("txtValue", "TEXT", false, 0, null, 1));
        _columnsInterceptTable.put("interceptStatus", new c2.f_2.a_2("interceptStatus", "INTEGER", true, 0, null, 1));
        final HashSet<c2.f_2.b_2> _foreignKeysInterceptTable = new HashSet<c2.f_2.b_2>(0);
        final HashSet<c2.f_2.d_2> _indicesInterceptTable = new HashSet<c2.f_2.d_2>(0);
        final c2.f_2 _infoInterceptTable = new c2.f_2("InterceptTable", _columnsInterceptTable, _foreignKeysInterceptTable, _indicesInterceptTable);
        final c2.f_2 _existingInterceptTable = c2.f_2.a(_db, "InterceptTable");
        if (!_infoInterceptTable.equals(_existingInterceptTable)) {
          return new RoomOpenHelper.ValidationResult(false, "InterceptTable(com.lanletia.barcode.scanner.bean.InterceptBean).\n"
                  + " Expected:\n" + _infoInterceptTable + "\n"
                  + " Found:\n" + _existingInterceptTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void e(e2.g_2 _db) {
      }
    }, "03cdc3fa30c917b7f6c74e8145dde83f", "b165bc774a75a6ae71ab8f7caa2e23e1");
    // openCallback is attached to the configuration here, so the helper built from
    // databaseConfiguration.a runs the delegate above.
    final e2.h_2.b_2 _sqliteConfig = e2.h_2.b_2.a(databaseConfiguration.b)
        .c(databaseConfiguration.c)
        .b(openCallback)
        .a();
    final e2.h_2 _helper = databaseConfiguration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Every table created in a must be listed here. The shadow-table and view maps are empty
    // because the schema has neither.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ScanResultsTable","FilesTable","DrawCodeTable","InterceptTable");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> o() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO interface maps to the class list returned by its implementation; a DAO left out of
    // this map gets no entry.
    _typeConvertersMap.put(InterceptDao.class, InterceptDaoImpl.emptyClassList());
    _typeConvertersMap.put(FileDao.class, FileDaoImpl.getNoEntityClasses());
    _typeConvertersMap.put(DrawCodeDao.class, DrawCodeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DrawCodeDao2.class, DrawCodeDao2Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends b2.a_2>> n() {
    // The set is always empty, so no entries are ever registered here.
    final HashSet<Class<? extends b2.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends b2.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<b2.b_2> j(
      final Map<Class<? extends b2.a_2>, b2.a_2> autoMigrationSpecs) {
    // An empty list is returned whatever autoMigrationSpecs holds, so the argument is never read.
    final List<b2.b_2> _autoMigrations = Arrays.asList(new b2.b_2[0]);
    return _autoMigrations;
  }

  // Each DAO getter checks twice: the volatile read outside the lock is the fast path, and the
  // second check inside synchronized(this) ensures only one instance is ever assigned when threads
  // race on the first call.
  @Override
  public FileDao sysFileDao() {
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
  public DrawCodeDao2 drawCodeDao2() {
    if (drawCodeDao2 != null) {
      return drawCodeDao2;
    } else {
      synchronized(this) {
        if(drawCodeDao2 == null) {
          drawCodeDao2 = new DrawCodeDao2Impl(this);
        }
        return drawCodeDao2;
      }
    }
  }

  @Override
  public InterceptDao interceptDao() {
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
