/*
 * Stores FileBean records in the SQLite table FilesTable through Room and reads them back, mapping
 * the thirteen columns from fileId to deletedAt onto FileBean constructor arguments in one fixed
 * order. The constructor builds the write helpers once and keeps them in final fields. Each write
 * method then binds arguments, runs one statement inside its own transaction and ends the
 * transaction in finally. Each read method acquires a RoomSQLiteQuery, walks the cursor into
 * FileBean objects and closes the cursor and releases the query in finally. Rows are soft-deleted
 * by markDeleted and brought back by restoreFile, while deleteFile removes a row for good.
 */
package app.barcode.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.lanletia.barcode.scanner.bean.FileBean;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Implements FileDao against the single RoomDatabase given to the constructor. Every data method
 * runs synchronously on the calling thread and returns only after SQLite has finished. The read
 * methods build a fresh FileBean for each row, so callers get objects that later writes do not
 * change.
 */
public final class FileDaoImpl implements FileDao {
  /**
   * The database that every adapter, shared statement, transaction and query in this class runs
   * against. It is set once in the constructor and never replaced, so every write and read goes to
   * the same database instance.
   */
  public final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement that insertFile uses. It binds all thirteen
   * columns in the order listed in its SQL text.
   */
  public final EntityInsertionAdapter<FileBean> __insertionAdapterOfFileBean;

  /**
   * Binds only fileId into a DELETE keyed on fileId, so the other fields of the bean passed in
   * play no part in which row is removed.
   */
  public final EntityDeletionOrUpdateAdapter<FileBean> __deletionAdapterOfFileBean;

  /**
   * Builds the full-row UPDATE that the update method uses. It binds thirteen new column values
   * and then fileId a second time for the WHERE clause.
   */
  public final EntityDeletionOrUpdateAdapter<FileBean> __updateAdapterOfFileBean;

  /**
   * Shared statement for deleteFile. Room reuses one compiled statement across calls through
   * acquire and release, which is why each caller releases it in finally.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Shared statement for markDeleted. It takes the timestamp as its first argument and fileId as
   * its second, matching the order of the placeholders in its SQL.
   */
  public final SharedSQLiteStatement __preparedStmtOfMarkDeleted;

  /**
   * Shared statement for restoreFile. It takes fileId as its only argument and clears both
   * soft-delete columns in one UPDATE.
   */
  public final SharedSQLiteStatement __preparedStmtOfRestore;

  /**
   * Wires each adapter and shared statement to the same database. Only SQL text and binding code
   * are defined here, so building this object runs no query. The statements are compiled on first
   * use by the Room base classes.
   */
  public FileDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileBean = new EntityInsertionAdapter<FileBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a fileId of 0 into NULL, so a bean that has not been saved yet gets a
        // key chosen by the database instead of being stored under 0. Any other id goes in as
        // given, and OR REPLACE then overwrites an existing row with that id instead of failing.
        // For example, inserting a bean with fileId 7 over a stored row 7 leaves one row 7 holding
        // the new values.
        return "INSERT OR REPLACE INTO `FilesTable` (`fileId`,`createTime`,`fileName`,`isTop`,`scanmode`,`scanType`,`topTime`,`codeFormats`,`isSelected`,`codeLength`,`codePrefix`,`isDeleted`,`deletedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FileBean entity) {
        // Placeholder numbers 1 to 13 follow the column list in createQuery one for one. Changing
        // the order of the columns there without changing it here would store each value in the
        // wrong column.
        statement.bindLong(1, entity.getFileId());
        // Each String field is checked for null before binding. bindNull stores SQL NULL, which
        // the read methods turn back into a null field through their isNull checks.
        if (entity.getCreateTime() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCreateTime());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFileName());
        }
        // isTop, scanmode and scanType are stored as integers through bindLong, and the readers
        // bring them back with getInt.
        statement.bindLong(4, entity.isTop());
        statement.bindLong(5, entity.getScanmode());
        statement.bindLong(6, entity.getScanType());
        if (entity.getTopTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTopTime());
        }
        if (entity.getCodeFormats() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCodeFormats());
        }
        statement.bindLong(9, entity.isSelected());
        statement.bindLong(10, entity.getCodeLength());
        if (entity.getCodePrefix() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getCodePrefix());
        }
        // isDeleted and deletedAt hold the soft-delete state. markDeleted and restoreFile also
        // change them directly by fileId, without going through a bean.
        statement.bindLong(12, entity.isDeleted());
        statement.bindLong(13, entity.getDeletedAt());
      }
    };
    this.__deletionAdapterOfFileBean = new EntityDeletionOrUpdateAdapter<FileBean>(__db) {
      @Override
      public String createQuery() {
        // Keyed only on fileId, so a bean whose id matches no row deletes nothing and raises no
        // error.
        return "DELETE FROM `FilesTable` WHERE `fileId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FileBean entity) {
        statement.bindLong(1, entity.getFileId());
      }
    };
    this.__updateAdapterOfFileBean = new EntityDeletionOrUpdateAdapter<FileBean>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement and undoes its changes if a constraint fails. SET
        // also writes fileId, bound from the same getter as the WHERE argument, so the row keeps
        // its key.
        return "UPDATE OR ABORT `FilesTable` SET `fileId` = ?,`createTime` = ?,`fileName` = ?,`isTop` = ?,`scanmode` = ?,`scanType` = ?,`topTime` = ?,`codeFormats` = ?,`isSelected` = ?,`codeLength` = ?,`codePrefix` = ?,`isDeleted` = ?,`deletedAt` = ? WHERE `fileId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FileBean entity) {
        statement.bindLong(1, entity.getFileId());
        if (entity.getCreateTime() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCreateTime());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFileName());
        }
        statement.bindLong(4, entity.isTop());
        statement.bindLong(5, entity.getScanmode());
        statement.bindLong(6, entity.getScanType());
        if (entity.getTopTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTopTime());
        }
        if (entity.getCodeFormats() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCodeFormats());
        }
        statement.bindLong(9, entity.isSelected());
        statement.bindLong(10, entity.getCodeLength());
        if (entity.getCodePrefix() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getCodePrefix());
        }
        statement.bindLong(12, entity.isDeleted());
        statement.bindLong(13, entity.getDeletedAt());
        // The fourteenth placeholder is the WHERE fileId. It is read from the same bean as
        // placeholder 1, so an update can only rewrite the row that already has this id.
        statement.bindLong(14, entity.getFileId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the row outright by id. After this, neither restoreFile nor getDeletedFiles can
        // bring the row back.
        return "DELETE FROM FilesTable WHERE fileId = ?";
      }
    };
    this.__preparedStmtOfMarkDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Soft delete: the row stays in the table, but isDeleted becomes 1 and deletedAt takes the
        // caller's timestamp, which getDeletedFiles orders by and getDeletedFilesBefore filters
        // and orders by.
        return "UPDATE FilesTable SET isDeleted = 1, deletedAt = ? WHERE fileId = ?";
      }
    };
    this.__preparedStmtOfRestore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Undoes markDeleted by setting isDeleted back to 0 and deletedAt back to 0, so the row
        // shows up again in the queries that keep isDeleted = 0.
        return "UPDATE FilesTable SET isDeleted = 0, deletedAt = 0 WHERE fileId = ?";
      }
    };
  }

  /**
   * Adds or replaces one row through the insertion adapter, following the nullif and OR REPLACE
   * rules of its SQL, inside a transaction of its own.
   */
  @Override
  public void insertFile(final FileBean file) {
    // Room check that is made before any blocking database work. The call is not allowed while a
    // suspending transaction is open, and this line runs before beginTransaction so that a
    // forbidden call never opens a transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // endTransaction sits in finally, so it runs even when the write throws.
    // setTransactionSuccessful is reached only when the write returns normally.
    try {
      // Binds the bean through the adapter's bind method and runs the insert. The new row id the
      // adapter can report is not returned to the caller.
      __insertionAdapterOfFileBean.insert(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites every column of the row whose fileId matches the bean, inside its own transaction. If
   * no row has that id, the UPDATE changes nothing and the method returns without error.
   */
  @Override
  public void update(final FileBean file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the bean and runs the UPDATE. The affected-row count it returns is dropped,
      // so callers cannot tell 0 rows from 1.
      __updateAdapterOfFileBean.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Hard delete by id, in its own transaction. If no row has the id, 0 rows change and the method
   * still returns normally.
   */
  @Override
  public void deleteFile(final int fileId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It must be handed back through release, which the
    // finally block below does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is bound before beginTransaction and the try block, so a failure while binding skips both the try
    // body and the finally.
    _stmt.bindLong(_argIndex, fileId);
    __db.beginTransaction();
    try {
      // Runs the DELETE. The affected-row count is dropped here as well.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release is in the same finally as endTransaction, so the statement taken from acquire is
      // released on every path, including a failing executeUpdateDelete.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Looks up one row by fileId and returns null when none matches. There is no isDeleted filter,
   * so a soft-deleted row is still returned and callers must check isDeleted themselves.
   */
  @Override
  public FileBean getFileById(final int fileId) {
    // Takes a pooled query that holds one argument slot. The finally block returns it to the pool
    // with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FilesTable WHERE fileId = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory and null passes no cancellation signal,
    // so the open cursor reads straight from the database until it is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if the table lacks a column, instead of silently reading the wrong column.
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
      final int _cursorIndexOfScanmode = CursorUtil.getColumnIndexOrThrow(_cursor, "scanmode");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
      final int _cursorIndexOfCodeFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "codeFormats");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfCodeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "codeLength");
      final int _cursorIndexOfCodePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "codePrefix");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final FileBean _result;
      // moveToFirst returns false on an empty result, which leads to the null result below. Since
      // fileId is the key used for lookups and deletes, at most one row is expected here.
      if (_cursor.moveToFirst()) {
        final int _tmpFileId;
        // fileId is read with getInt to match the int id parameters of the lookup and delete
        // methods.
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpCreateTime;
        // The isNull check comes before getString, so a SQL NULL becomes a null field. The same
        // pattern is repeated for every String column.
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsTop;
        // Integer columns are read with getInt with no null check. If such a column held NULL, the
        // bean would get 0 for it.
        _tmpIsTop = _cursor.getInt(_cursorIndexOfIsTop);
        final int _tmpScanmode;
        _tmpScanmode = _cursor.getInt(_cursorIndexOfScanmode);
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTopTime;
        if (_cursor.isNull(_cursorIndexOfTopTime)) {
          _tmpTopTime = null;
        } else {
          _tmpTopTime = _cursor.getString(_cursorIndexOfTopTime);
        }
        final String _tmpCodeFormats;
        if (_cursor.isNull(_cursorIndexOfCodeFormats)) {
          _tmpCodeFormats = null;
        } else {
          _tmpCodeFormats = _cursor.getString(_cursorIndexOfCodeFormats);
        }
        final int _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        final int _tmpCodeLength;
        _tmpCodeLength = _cursor.getInt(_cursorIndexOfCodeLength);
        final String _tmpCodePrefix;
        if (_cursor.isNull(_cursorIndexOfCodePrefix)) {
          _tmpCodePrefix = null;
        } else {
          _tmpCodePrefix = _cursor.getString(_cursorIndexOfCodePrefix);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        // deletedAt is the only column read with getLong, matching the long timestamp that
        // markDeleted binds. Reading it with getInt could cut off large values.
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        // Arguments are passed in column order, from fileId to deletedAt. Swapping two arguments
        // of the same type, such as scanmode and scanType, would compile but put each value in the
        // wrong field.
        _result = new FileBean(_tmpFileId,_tmpCreateTime,_tmpFileName,_tmpIsTop,_tmpScanmode,_tmpScanType,_tmpTopTime,_tmpCodeFormats,_tmpIsSelected,_tmpCodeLength,_tmpCodePrefix,_tmpIsDeleted,_tmpDeletedAt);
      } else {
        // No row matched, so the method returns null instead of throwing.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so both happen even if reading a column
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row that is not soft-deleted, newest id first, as a list that is empty rather
   * than null when there are none.
   */
  @Override
  public List<FileBean> getAll() {
    // ORDER BY fileId DESC puts the highest ids first. For example, ids 3, 9 and 5 come back as 9,
    // 5, 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FilesTable WHERE isDeleted = 0 ORDER BY fileId DESC", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
      final int _cursorIndexOfScanmode = CursorUtil.getColumnIndexOrThrow(_cursor, "scanmode");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
      final int _cursorIndexOfCodeFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "codeFormats");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfCodeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "codeLength");
      final int _cursorIndexOfCodePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "codePrefix");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      // The list is sized from the cursor's row count so that adding rows does not make it grow
      // again.
      final List<FileBean> _result = new ArrayList<FileBean>(_cursor.getCount());
      // moveToNext steps from before the first row onto each row in turn and returns false at the
      // end. With no rows the loop never runs and the empty list is returned.
      while (_cursor.moveToNext()) {
        final FileBean _item;
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsTop;
        _tmpIsTop = _cursor.getInt(_cursorIndexOfIsTop);
        final int _tmpScanmode;
        _tmpScanmode = _cursor.getInt(_cursorIndexOfScanmode);
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTopTime;
        if (_cursor.isNull(_cursorIndexOfTopTime)) {
          _tmpTopTime = null;
        } else {
          _tmpTopTime = _cursor.getString(_cursorIndexOfTopTime);
        }
        final String _tmpCodeFormats;
        if (_cursor.isNull(_cursorIndexOfCodeFormats)) {
          _tmpCodeFormats = null;
        } else {
          _tmpCodeFormats = _cursor.getString(_cursorIndexOfCodeFormats);
        }
        final int _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        final int _tmpCodeLength;
        _tmpCodeLength = _cursor.getInt(_cursorIndexOfCodeLength);
        final String _tmpCodePrefix;
        if (_cursor.isNull(_cursorIndexOfCodePrefix)) {
          _tmpCodePrefix = null;
        } else {
          _tmpCodePrefix = _cursor.getString(_cursorIndexOfCodePrefix);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        // Each row gets its own new FileBean, so the beans in the list share no state with one
        // another.
        _item = new FileBean(_tmpFileId,_tmpCreateTime,_tmpFileName,_tmpIsTop,_tmpScanmode,_tmpScanType,_tmpTopTime,_tmpCodeFormats,_tmpIsSelected,_tmpCodeLength,_tmpCodePrefix,_tmpIsDeleted,_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Rows that are not soft-deleted, ordered by createTime from largest to smallest.
   */
  @Override
  public List<FileBean> getFilesByCreateTimeDesc() {
    // createTime is stored as text, so SQLite orders it by string comparison, not as a number. For
    // example, "9" sorts above "10" in this descending order. Rows with a NULL createTime come
    // last in DESC order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FilesTable WHERE isDeleted = 0 ORDER BY createTime DESC", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
      final int _cursorIndexOfScanmode = CursorUtil.getColumnIndexOrThrow(_cursor, "scanmode");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
      final int _cursorIndexOfCodeFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "codeFormats");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfCodeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "codeLength");
      final int _cursorIndexOfCodePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "codePrefix");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final List<FileBean> _result = new ArrayList<FileBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileBean _item;
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsTop;
        _tmpIsTop = _cursor.getInt(_cursorIndexOfIsTop);
        final int _tmpScanmode;
        _tmpScanmode = _cursor.getInt(_cursorIndexOfScanmode);
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTopTime;
        if (_cursor.isNull(_cursorIndexOfTopTime)) {
          _tmpTopTime = null;
        } else {
          _tmpTopTime = _cursor.getString(_cursorIndexOfTopTime);
        }
        final String _tmpCodeFormats;
        if (_cursor.isNull(_cursorIndexOfCodeFormats)) {
          _tmpCodeFormats = null;
        } else {
          _tmpCodeFormats = _cursor.getString(_cursorIndexOfCodeFormats);
        }
        final int _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        final int _tmpCodeLength;
        _tmpCodeLength = _cursor.getInt(_cursorIndexOfCodeLength);
        final String _tmpCodePrefix;
        if (_cursor.isNull(_cursorIndexOfCodePrefix)) {
          _tmpCodePrefix = null;
        } else {
          _tmpCodePrefix = _cursor.getString(_cursorIndexOfCodePrefix);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item = new FileBean(_tmpFileId,_tmpCreateTime,_tmpFileName,_tmpIsTop,_tmpScanmode,_tmpScanType,_tmpTopTime,_tmpCodeFormats,_tmpIsSelected,_tmpCodeLength,_tmpCodePrefix,_tmpIsDeleted,_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The same filter as getFilesByCreateTimeDesc with the order reversed, smallest createTime
   * first.
   */
  @Override
  public List<FileBean> getFilesByCreateTimeAsc() {
    // As text in ascending order, "10" comes before "9", and rows with a NULL createTime come
    // first, since SQLite sorts NULL below every string.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FilesTable WHERE isDeleted = 0 ORDER BY createTime ASC", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
      final int _cursorIndexOfScanmode = CursorUtil.getColumnIndexOrThrow(_cursor, "scanmode");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
      final int _cursorIndexOfCodeFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "codeFormats");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfCodeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "codeLength");
      final int _cursorIndexOfCodePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "codePrefix");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final List<FileBean> _result = new ArrayList<FileBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileBean _item;
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsTop;
        _tmpIsTop = _cursor.getInt(_cursorIndexOfIsTop);
        final int _tmpScanmode;
        _tmpScanmode = _cursor.getInt(_cursorIndexOfScanmode);
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTopTime;
        if (_cursor.isNull(_cursorIndexOfTopTime)) {
          _tmpTopTime = null;
        } else {
          _tmpTopTime = _cursor.getString(_cursorIndexOfTopTime);
        }
        final String _tmpCodeFormats;
        if (_cursor.isNull(_cursorIndexOfCodeFormats)) {
          _tmpCodeFormats = null;
        } else {
          _tmpCodeFormats = _cursor.getString(_cursorIndexOfCodeFormats);
        }
        final int _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        final int _tmpCodeLength;
        _tmpCodeLength = _cursor.getInt(_cursorIndexOfCodeLength);
        final String _tmpCodePrefix;
        if (_cursor.isNull(_cursorIndexOfCodePrefix)) {
          _tmpCodePrefix = null;
        } else {
          _tmpCodePrefix = _cursor.getString(_cursorIndexOfCodePrefix);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item = new FileBean(_tmpFileId,_tmpCreateTime,_tmpFileName,_tmpIsTop,_tmpScanmode,_tmpScanType,_tmpTopTime,_tmpCodeFormats,_tmpIsSelected,_tmpCodeLength,_tmpCodePrefix,_tmpIsDeleted,_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Rows that are not soft-deleted, ordered by fileName from high to low.
   */
  @Override
  public List<FileBean> getFilesByNameDesc() {
    // Names are compared as text under the column's collation, which is binary unless the schema
    // sets another, so upper-case letters sort below lower-case ones. Rows with a NULL fileName
    // come last in DESC order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FilesTable WHERE isDeleted = 0 ORDER BY fileName DESC", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
      final int _cursorIndexOfScanmode = CursorUtil.getColumnIndexOrThrow(_cursor, "scanmode");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
      final int _cursorIndexOfCodeFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "codeFormats");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfCodeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "codeLength");
      final int _cursorIndexOfCodePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "codePrefix");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final List<FileBean> _result = new ArrayList<FileBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileBean _item;
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsTop;
        _tmpIsTop = _cursor.getInt(_cursorIndexOfIsTop);
        final int _tmpScanmode;
        _tmpScanmode = _cursor.getInt(_cursorIndexOfScanmode);
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTopTime;
        if (_cursor.isNull(_cursorIndexOfTopTime)) {
          _tmpTopTime = null;
        } else {
          _tmpTopTime = _cursor.getString(_cursorIndexOfTopTime);
        }
        final String _tmpCodeFormats;
        if (_cursor.isNull(_cursorIndexOfCodeFormats)) {
          _tmpCodeFormats = null;
        } else {
          _tmpCodeFormats = _cursor.getString(_cursorIndexOfCodeFormats);
        }
        final int _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        final int _tmpCodeLength;
        _tmpCodeLength = _cursor.getInt(_cursorIndexOfCodeLength);
        final String _tmpCodePrefix;
        if (_cursor.isNull(_cursorIndexOfCodePrefix)) {
          _tmpCodePrefix = null;
        } else {
          _tmpCodePrefix = _cursor.getString(_cursorIndexOfCodePrefix);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item = new FileBean(_tmpFileId,_tmpCreateTime,_tmpFileName,_tmpIsTop,_tmpScanmode,_tmpScanType,_tmpTopTime,_tmpCodeFormats,_tmpIsSelected,_tmpCodeLength,_tmpCodePrefix,_tmpIsDeleted,_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Rows that are not soft-deleted, ordered by fileName from low to high.
   */
  @Override
  public List<FileBean> getFilesByNameAsc() {
    // With the same text comparison, "B" comes before "a" under a binary collation, and rows with
    // a NULL fileName come first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FilesTable WHERE isDeleted = 0 ORDER BY fileName ASC", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
      final int _cursorIndexOfScanmode = CursorUtil.getColumnIndexOrThrow(_cursor, "scanmode");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
      final int _cursorIndexOfCodeFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "codeFormats");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfCodeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "codeLength");
      final int _cursorIndexOfCodePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "codePrefix");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final List<FileBean> _result = new ArrayList<FileBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileBean _item;
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsTop;
        _tmpIsTop = _cursor.getInt(_cursorIndexOfIsTop);
        final int _tmpScanmode;
        _tmpScanmode = _cursor.getInt(_cursorIndexOfScanmode);
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTopTime;
        if (_cursor.isNull(_cursorIndexOfTopTime)) {
          _tmpTopTime = null;
        } else {
          _tmpTopTime = _cursor.getString(_cursorIndexOfTopTime);
        }
        final String _tmpCodeFormats;
        if (_cursor.isNull(_cursorIndexOfCodeFormats)) {
          _tmpCodeFormats = null;
        } else {
          _tmpCodeFormats = _cursor.getString(_cursorIndexOfCodeFormats);
        }
        final int _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        final int _tmpCodeLength;
        _tmpCodeLength = _cursor.getInt(_cursorIndexOfCodeLength);
        final String _tmpCodePrefix;
        if (_cursor.isNull(_cursorIndexOfCodePrefix)) {
          _tmpCodePrefix = null;
        } else {
          _tmpCodePrefix = _cursor.getString(_cursorIndexOfCodePrefix);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item = new FileBean(_tmpFileId,_tmpCreateTime,_tmpFileName,_tmpIsTop,_tmpScanmode,_tmpScanType,_tmpTopTime,_tmpCodeFormats,_tmpIsSelected,_tmpCodeLength,_tmpCodePrefix,_tmpIsDeleted,_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with the highest fileId among those that are not soft-deleted, or null when
   * there is none. A soft-deleted row is skipped even if it has the highest id.
   */
  @Override
  public FileBean getLatestFile() {
    // LIMIT 1 together with ORDER BY fileId DESC keeps only the top row. For example, with ids 4,
    // 8 and 6, where 8 is soft-deleted, the result is 6.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FilesTable WHERE isDeleted = 0 ORDER BY fileId DESC LIMIT 1", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
      final int _cursorIndexOfScanmode = CursorUtil.getColumnIndexOrThrow(_cursor, "scanmode");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
      final int _cursorIndexOfCodeFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "codeFormats");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfCodeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "codeLength");
      final int _cursorIndexOfCodePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "codePrefix");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final FileBean _result;
      // An empty table, or one holding only soft-deleted rows, yields no first row, and the method
      // returns null.
      if (_cursor.moveToFirst()) {
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsTop;
        _tmpIsTop = _cursor.getInt(_cursorIndexOfIsTop);
        final int _tmpScanmode;
        _tmpScanmode = _cursor.getInt(_cursorIndexOfScanmode);
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTopTime;
        if (_cursor.isNull(_cursorIndexOfTopTime)) {
          _tmpTopTime = null;
        } else {
          _tmpTopTime = _cursor.getString(_cursorIndexOfTopTime);
        }
        final String _tmpCodeFormats;
        if (_cursor.isNull(_cursorIndexOfCodeFormats)) {
          _tmpCodeFormats = null;
        } else {
          _tmpCodeFormats = _cursor.getString(_cursorIndexOfCodeFormats);
        }
        final int _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        final int _tmpCodeLength;
        _tmpCodeLength = _cursor.getInt(_cursorIndexOfCodeLength);
        final String _tmpCodePrefix;
        if (_cursor.isNull(_cursorIndexOfCodePrefix)) {
          _tmpCodePrefix = null;
        } else {
          _tmpCodePrefix = _cursor.getString(_cursorIndexOfCodePrefix);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _result = new FileBean(_tmpFileId,_tmpCreateTime,_tmpFileName,_tmpIsTop,_tmpScanmode,_tmpScanType,_tmpTopTime,_tmpCodeFormats,_tmpIsSelected,_tmpCodeLength,_tmpCodePrefix,_tmpIsDeleted,_tmpDeletedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Soft-deletes one row by stamping it with the caller's timestamp, inside its own transaction.
   * An unknown id changes nothing and raises no error.
   */
  @Override
  public void markDeleted(final int fileId, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDeleted.acquire();
    int _argIndex = 1;
    // The timestamp goes to placeholder 1 and fileId to placeholder 2, matching "deletedAt = ?
    // WHERE fileId = ?". Swapping them would look up a row by the timestamp.
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, fileId);
    __db.beginTransaction();
    try {
      // The row keeps all its other columns, which is what lets restoreFile bring it back
      // unchanged apart from the two soft-delete fields.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkDeleted.release(_stmt);
    }
  }

  /**
   * Clears the soft-delete mark on one row, inside its own transaction, after which the row
   * appears again in getAll and the other active-list queries.
   */
  @Override
  public void restoreFile(final int fileId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRestore.acquire();
    int _argIndex = 1;
    // fileId is the only argument. Calling this on a row that was never deleted just writes 0 into
    // isDeleted and deletedAt again.
    _stmt.bindLong(_argIndex, fileId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRestore.release(_stmt);
    }
  }

  /**
   * Lists the soft-deleted rows, the most recently deleted first, by the deletedAt stamp that
   * markDeleted wrote.
   */
  @Override
  public List<FileBean> getDeletedFiles() {
    // ORDER BY deletedAt DESC on the long timestamps. For example, rows stamped 100, 300 and 200
    // come back as 300, 200, 100.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FilesTable WHERE isDeleted = 1 ORDER BY deletedAt DESC", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
      final int _cursorIndexOfScanmode = CursorUtil.getColumnIndexOrThrow(_cursor, "scanmode");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
      final int _cursorIndexOfCodeFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "codeFormats");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfCodeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "codeLength");
      final int _cursorIndexOfCodePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "codePrefix");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final List<FileBean> _result = new ArrayList<FileBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileBean _item;
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsTop;
        _tmpIsTop = _cursor.getInt(_cursorIndexOfIsTop);
        final int _tmpScanmode;
        _tmpScanmode = _cursor.getInt(_cursorIndexOfScanmode);
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTopTime;
        if (_cursor.isNull(_cursorIndexOfTopTime)) {
          _tmpTopTime = null;
        } else {
          _tmpTopTime = _cursor.getString(_cursorIndexOfTopTime);
        }
        final String _tmpCodeFormats;
        if (_cursor.isNull(_cursorIndexOfCodeFormats)) {
          _tmpCodeFormats = null;
        } else {
          _tmpCodeFormats = _cursor.getString(_cursorIndexOfCodeFormats);
        }
        final int _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        final int _tmpCodeLength;
        _tmpCodeLength = _cursor.getInt(_cursorIndexOfCodeLength);
        final String _tmpCodePrefix;
        if (_cursor.isNull(_cursorIndexOfCodePrefix)) {
          _tmpCodePrefix = null;
        } else {
          _tmpCodePrefix = _cursor.getString(_cursorIndexOfCodePrefix);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item = new FileBean(_tmpFileId,_tmpCreateTime,_tmpFileName,_tmpIsTop,_tmpScanmode,_tmpScanType,_tmpTopTime,_tmpCodeFormats,_tmpIsSelected,_tmpCodeLength,_tmpCodePrefix,_tmpIsDeleted,_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns soft-deleted rows stamped before the timestamp, the oldest first, with at most limit
   * rows. For example, with timestamp 1000, limit 2 and rows stamped 200, 500, 900 and 1000, the
   * result is 200 and 500. The 1000 row is left out because the comparison is strictly less than.
   */
  @Override
  public List<FileBean> getDeletedFilesBefore(final long timestamp, final int limit) {
    // Both LIMIT and the deletedAt comparison are bound parameters, so the two-slot query is
    // reused rather than building new SQL text for each value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FilesTable WHERE isDeleted = 1 AND deletedAt < ? ORDER BY deletedAt ASC LIMIT ?", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    // Under SQLite rules, a limit of 0 returns an empty list and a negative limit sets no upper
    // bound at all.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
      final int _cursorIndexOfScanmode = CursorUtil.getColumnIndexOrThrow(_cursor, "scanmode");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
      final int _cursorIndexOfCodeFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "codeFormats");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfCodeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "codeLength");
      final int _cursorIndexOfCodePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "codePrefix");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      // The list holds no more rows than limit, because the cursor's count already reflects the
      // LIMIT clause.
      final List<FileBean> _result = new ArrayList<FileBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileBean _item;
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsTop;
        _tmpIsTop = _cursor.getInt(_cursorIndexOfIsTop);
        final int _tmpScanmode;
        _tmpScanmode = _cursor.getInt(_cursorIndexOfScanmode);
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTopTime;
        if (_cursor.isNull(_cursorIndexOfTopTime)) {
          _tmpTopTime = null;
        } else {
          _tmpTopTime = _cursor.getString(_cursorIndexOfTopTime);
        }
        final String _tmpCodeFormats;
        if (_cursor.isNull(_cursorIndexOfCodeFormats)) {
          _tmpCodeFormats = null;
        } else {
          _tmpCodeFormats = _cursor.getString(_cursorIndexOfCodeFormats);
        }
        final int _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        final int _tmpCodeLength;
        _tmpCodeLength = _cursor.getInt(_cursorIndexOfCodeLength);
        final String _tmpCodePrefix;
        if (_cursor.isNull(_cursorIndexOfCodePrefix)) {
          _tmpCodePrefix = null;
        } else {
          _tmpCodePrefix = _cursor.getString(_cursorIndexOfCodePrefix);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item = new FileBean(_tmpFileId,_tmpCreateTime,_tmpFileName,_tmpIsTop,_tmpScanmode,_tmpScanType,_tmpTopTime,_tmpCodeFormats,_tmpIsSelected,_tmpCodeLength,_tmpCodePrefix,_tmpIsDeleted,_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds rows that are not soft-deleted whose fileName contains the keyword anywhere, the newest
   * id first. For example, "abc" matches "xabcx" and "ABC" as well, since SQLite's LIKE ignores
   * ASCII letter case by default.
   */
  @Override
  public List<FileBean> searchFilesByName(final String keyword) {
    // The keyword is joined with % on both sides inside SQL. Any % or _ the caller passes
    // therefore also acts as a LIKE wildcard instead of a literal character.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FilesTable WHERE isDeleted = 0 AND fileName LIKE '%' || ? || '%' ORDER BY fileId DESC", 1);
    int _argIndex = 1;
    // A null keyword is bound as SQL NULL. Joining NULL with || gives NULL, and LIKE NULL matches
    // no row, so the method returns an empty list.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
      final int _cursorIndexOfScanmode = CursorUtil.getColumnIndexOrThrow(_cursor, "scanmode");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
      final int _cursorIndexOfCodeFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "codeFormats");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfCodeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "codeLength");
      final int _cursorIndexOfCodePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "codePrefix");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final List<FileBean> _result = new ArrayList<FileBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileBean _item;
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsTop;
        _tmpIsTop = _cursor.getInt(_cursorIndexOfIsTop);
        final int _tmpScanmode;
        _tmpScanmode = _cursor.getInt(_cursorIndexOfScanmode);
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTopTime;
        if (_cursor.isNull(_cursorIndexOfTopTime)) {
          _tmpTopTime = null;
        } else {
          _tmpTopTime = _cursor.getString(_cursorIndexOfTopTime);
        }
        final String _tmpCodeFormats;
        if (_cursor.isNull(_cursorIndexOfCodeFormats)) {
          _tmpCodeFormats = null;
        } else {
          _tmpCodeFormats = _cursor.getString(_cursorIndexOfCodeFormats);
        }
        final int _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        final int _tmpCodeLength;
        _tmpCodeLength = _cursor.getInt(_cursorIndexOfCodeLength);
        final String _tmpCodePrefix;
        if (_cursor.isNull(_cursorIndexOfCodePrefix)) {
          _tmpCodePrefix = null;
        } else {
          _tmpCodePrefix = _cursor.getString(_cursorIndexOfCodePrefix);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item = new FileBean(_tmpFileId,_tmpCreateTime,_tmpFileName,_tmpIsTop,_tmpScanmode,_tmpScanType,_tmpTopTime,_tmpCodeFormats,_tmpIsSelected,_tmpCodeLength,_tmpCodePrefix,_tmpIsDeleted,_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an immutable empty list, so callers get no classes from it and cannot add any.
   */
  public static List<Class<?>> getNoEntityClasses() {
    return Collections.emptyList();
  }
}
