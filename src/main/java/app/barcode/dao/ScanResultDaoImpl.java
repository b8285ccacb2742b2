/*
 * Stores and reads scan records in ScanResultsTable through Room's SQLite layer, using the
 * isDeleted flag and the deletedAt stamp for soft deletion. Each write borrows an entity adapter
 * or shared statement that the constructor built once. It binds its arguments by position, runs
 * inside its own transaction on __db, and gives the statement back in finally. Each query acquires
 * a pooled RoomSQLiteQuery, maps cursor rows to fourteen-argument ScanResultBean objects or reads
 * a single number, and closes the cursor and releases the query in finally. A file-wide soft
 * delete stamps every live row of that file with one deletedAt value, which lets
 * restoreByFileIdAndDeletedAt undo exactly that batch. The two trash queries that join FilesTable
 * compare deletedAt values to tell scans deleted on their own from scans deleted together with
 * their file.
 */
package app.barcode.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.lanletia.barcode.scanner.bean.ScanResultBean;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every method runs synchronously on the calling thread, and each write opens its own transaction.
 * A caller that needs several writes to commit or roll back together must wrap them in an outer
 * transaction on the same database. The nested begin and end calls then join that outer
 * transaction.
 */
public final class ScanResultDaoImpl implements ScanResultDao {
  /**
   * The single database that every adapter, shared statement and query in this class is bound to;
   * the methods check the transaction state on it and open their transactions on it.
   */
  public final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the binder for all fourteen columns; insert()
   * reaches the table through this field.
   */
  public final EntityInsertionAdapter<ScanResultBean> __insertAdapterOfScanResultBean;

  /**
   * Binds only the entity's id, so it would delete a row by key alone, ignoring every other field
   * of the bean.
   */
  public final EntityDeletionOrUpdateAdapter<ScanResultBean> __deleteAdapterOfScanResultBean;

  /**
   * Holds the full-row UPDATE and its fifteen-value binder; update() reaches the table through
   * this field.
   */
  public final EntityDeletionOrUpdateAdapter<ScanResultBean> __updateAdapterOfScanResultBean;

  /**
   * A SharedSQLiteStatement compiles its SQL once and hands the compiled statement out through
   * acquire. Each user must call release when done so the next caller can reuse it instead of
   * compiling a fresh copy.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByFileId;

  /**
   * Backs markDeleted: marks one row by id as soft-deleted with a caller-supplied stamp.
   */
  public final SharedSQLiteStatement __preparedStmtOfSoftDeleteById;

  /**
   * Backs softDeleteByFileId: stamps the live rows of one file with a shared deletedAt value.
   */
  public final SharedSQLiteStatement __preparedStmtOfSoftDeleteByFileId;

  /**
   * Backs softDeleteUnfiled: stamps the live rows that have both fileId 0 and scanType 0.
   */
  public final SharedSQLiteStatement __preparedStmtOfSoftDeleteUnfiled;

  public final SharedSQLiteStatement __preparedStmtOfRestoreById;

  /**
   * Clears isDeleted and deletedAt for every row of a file, whatever stamp each row carries.
   */
  public final SharedSQLiteStatement __preparedStmtOfRestoreByFileId;

  /**
   * Backs restoreByFileIdAndDeletedAt: clears the flag only on rows of a file whose deletedAt
   * equals the given stamp.
   */
  public final SharedSQLiteStatement __preparedStmtOfRestoreByFileIdAndDeletedAt;

  /**
   * Backs updateNote3: a CASE update on note3 for the live rows of one file, driven by a numeric
   * mode argument.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateNote3;

  public ScanResultDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // The binding order below must match the column list in createQuery exactly. Placeholder n
    // receives column n, so adding or moving a column means renumbering every later bind call.
    this.__insertAdapterOfScanResultBean = new EntityInsertionAdapter<ScanResultBean>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement, final ScanResultBean entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCount());
        // Android's bindString rejects a null value, so each nullable text field is bound with
        // bindNull instead and is stored as SQL NULL.
        if (entity.getCreateTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCreateTime());
        }
        statement.bindLong(4, entity.getFileId());
        if (entity.getNote1() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getNote1());
        }
        if (entity.getNote2() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getNote2());
        }
        if (entity.getNote3() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getNote3());
        }
        statement.bindLong(8, entity.getScanType());
        if (entity.getTxtValue() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getTxtValue());
        }
        if (entity.getType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getType());
        }
        if (entity.getImgPath() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getImgPath());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getFileName());
        }
        // isDeleted comes back from the bean as a number and is stored as 0 or 1, the same values
        // the soft-delete and restore statements write.
        statement.bindLong(13, entity.isDeleted());
        statement.bindLong(14, entity.getDeletedAt());
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new bean with id 0 asks the table for a
        // fresh key instead of storing 0. A non-zero id that already exists hits OR REPLACE: the
        // old row is replaced by the new values. For example, inserting id 7 over an existing row
        // 7 leaves one row 7 holding the new fields.
        return "INSERT OR REPLACE INTO `ScanResultsTable` (`id`,`count`,`createTime`,`fileId`,`note1`,`note2`,`note3`,`scanType`,`txtValue`,`type`,`imgPath`,`fileName`,`isDeleted`,`deletedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__deleteAdapterOfScanResultBean = new EntityDeletionOrUpdateAdapter<ScanResultBean>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement, final ScanResultBean entity) {
        // Only the key is bound because the DELETE filters on id alone.
        statement.bindLong(1, entity.getId());
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `ScanResultsTable` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfScanResultBean = new EntityDeletionOrUpdateAdapter<ScanResultBean>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement, final ScanResultBean entity) {
        // Fifteen values are bound: positions 1 to 14 overwrite every column, and position 15
        // repeats the id for the WHERE clause. Setting id to its own value leaves the key
        // unchanged, and a bean whose id matches no row changes nothing.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCount());
        if (entity.getCreateTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCreateTime());
        }
        statement.bindLong(4, entity.getFileId());
        if (entity.getNote1() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getNote1());
        }
        if (entity.getNote2() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getNote2());
        }
        if (entity.getNote3() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getNote3());
        }
        statement.bindLong(8, entity.getScanType());
        if (entity.getTxtValue() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getTxtValue());
        }
        if (entity.getType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getType());
        }
        if (entity.getImgPath() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getImgPath());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getFileName());
        }
        statement.bindLong(13, entity.isDeleted());
        statement.bindLong(14, entity.getDeletedAt());
        statement.bindLong(15, entity.getId());
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail just this statement with an exception. The
        // caller's transaction then ends without being marked successful and rolls back.
        return "UPDATE OR ABORT `ScanResultsTable` SET `id` = ?,`count` = ?,`createTime` = ?,`fileId` = ?,`note1` = ?,`note2` = ?,`note3` = ?,`scanType` = ?,`txtValue` = ?,`type` = ?,`imgPath` = ?,`fileName` = ?,`isDeleted` = ?,`deletedAt` = ? WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A hard delete: the row is removed whether it is live or already soft-deleted, and no
        // restore statement can bring it back.
        final String _query = "DELETE FROM ScanResultsTable WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByFileId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of the file, live and trashed alike, including scans soft-deleted on
        // their own earlier.
        final String _query = "DELETE FROM ScanResultsTable WHERE fileId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSoftDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no isDeleted = 0 guard here. Marking a row that is already in the trash
        // overwrites its old deletedAt, which can move it into or out of a file's deletion batch.
        final String _query = "UPDATE ScanResultsTable SET isDeleted = 1, deletedAt = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSoftDeleteByFileId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The isDeleted = 0 guard keeps rows that were trashed earlier at their own stamp. For
        // example, a scan deleted at 100 keeps 100 when its file is deleted at 200, so restoring
        // the batch stamped 200 leaves that scan in the trash.
        final String _query = "UPDATE ScanResultsTable SET isDeleted = 1, deletedAt = ? WHERE fileId = ? AND isDeleted = 0";
        return _query;
      }
    };
    this.__preparedStmtOfSoftDeleteUnfiled = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // fileId and scanType are fixed at 0 in the SQL, so only deletedAt is bound. Rows already
        // trashed keep their earlier stamp, as in the per-file statement.
        final String _query = "UPDATE ScanResultsTable SET isDeleted = 1, deletedAt = ? WHERE fileId = 0 AND scanType = 0 AND isDeleted = 0";
        return _query;
      }
    };
    this.__preparedStmtOfRestoreById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Restoring writes deletedAt back to 0 as well as clearing the flag. A restored row
        // therefore no longer matches any deletion stamp used by the file-level queries.
        final String _query = "UPDATE ScanResultsTable SET isDeleted = 0, deletedAt = 0 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRestoreByFileId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Restores every trashed row of the file regardless of stamp, so scans deleted on their
        // own before the file come back too.
        final String _query = "UPDATE ScanResultsTable SET isDeleted = 0, deletedAt = 0 WHERE fileId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRestoreByFileIdAndDeletedAt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matching on deletedAt restores only the rows stamped in one batch. With file 3 rows
        // stamped 100 and 200, passing 200 restores the second group, and the row at 100 stays
        // deleted.
        final String _query = "UPDATE ScanResultsTable SET isDeleted = 0, deletedAt = 0 WHERE fileId = ? AND deletedAt = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNote3 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Six placeholders appear in this order: mode, text for overwrite, mode, text for an empty
        // note, text to append, fileId. CHAR(10) is a newline, so note3 "a" plus text "b" in mode
        // 1 becomes "a" newline "b". An empty or NULL note3 takes just "b", with no leading
        // newline. Trashed rows of the file are left untouched.
        final String _query = "\n"
                + "    UPDATE ScanResultsTable \n"
                + "    SET note3 = \n"
                + "        CASE \n"
                + "            WHEN ? = 0 THEN ?\n"
                + "            WHEN ? = 1 THEN \n"
                + "                CASE \n"
                + "                    WHEN note3 IS NULL OR note3 = '' THEN ?\n"
                + "                    ELSE note3 || CHAR(10) || ?\n"
                + "                END\n"
                + "            ELSE note3\n"
                + "        END\n"
                + "    WHERE fileId = ? AND isDeleted = 0\n"
                + "    ";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ScanResultBean result) {
    // Room's guard against running this blocking call while a suspending transaction is active. It
    // runs before any statement work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    long _result;
    try {
      // The returned value is the SQLite row id of the written row. For a bean with id 0 it is the
      // newly assigned key; for id 7 it is 7, including when an existing row 7 was replaced.
      _result = __insertAdapterOfScanResultBean.insertAndReturnId(result);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  @Override
  public void update(final ScanResultBean result) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of affected rows that handle reports is not passed back, so the caller cannot
      // tell whether the id existed.
      __updateAdapterOfScanResultBean.handle(result);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts. A failure inside the try
    // skips setTransactionSuccessful, so endTransaction rolls the delete back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release runs in finally after endTransaction, so the shared statement goes back for reuse
      // even when the delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByFileId(final int fileId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFileId.acquire();
    int _argIndex = 1;
    // fileId is the only argument. Passing 0 deletes every row stored under fileId 0, whatever its
    // scanType.
    _stmt.bindLong(_argIndex, fileId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByFileId.release(_stmt);
    }
  }

  // scanType 0 overwrites note3, 1 appends scanTxt on a new line; other values leave note3 unchanged.
  @Override
  public void updateNote3(final int fileId, final String scanTxt, final int scanType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNote3.acquire();
    int _argIndex = 1;
    // The same scanType is bound twice, to placeholders 1 and 3, and the same scanTxt three times,
    // to 2, 4 and 5, because each CASE branch has its own placeholder. Reordering the SQL requires
    // renumbering these binds.
    _stmt.bindLong(_argIndex, scanType);
    _argIndex = 2;
    if (scanTxt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, scanTxt);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, scanType);
    _argIndex = 4;
    if (scanTxt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, scanTxt);
    }
    _argIndex = 5;
    if (scanTxt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, scanTxt);
    }
    _argIndex = 6;
    // fileId fills the last placeholder in the WHERE clause. A file with no live rows makes this a
    // no-op, not an error.
    _stmt.bindLong(_argIndex, fileId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNote3.release(_stmt);
    }
  }

  @Override
  public List<ScanResultBean> queryScanResultsByFileId(final int fileId, final int scanType,
      final int sortType) {
    // The choice of query by sortType lives in the body that ScanResultDao declares for this
    // method, not in this class.
    return ScanResultDao.DefaultImpls.queryScanResultsByFileId(this, fileId, scanType, sortType);
  }

  @Override
  public List<ScanResultBean> searchResults(final String keyword) {
    // Matches live rows with scanType 2 whose txtValue or any of the three notes contains the
    // keyword as a substring. SQLite's LIKE ignores ASCII case, and % or _ inside the keyword act
    // as wildcards. Results are newest createTime first, by string comparison, and at most 1001
    // rows come back. An empty keyword gives the pattern %%, which matches any non-null value.
    final String _sql = "SELECT * FROM ScanResultsTable WHERE isDeleted = 0 AND scanType = 2  AND (txtValue LIKE '%' || ? || '%' OR note1 LIKE '%' || ? || '%' OR note2 LIKE '%' || ? || '%' OR note3 LIKE '%' || ? || '%')  ORDER BY createTime DESC LIMIT 1001";
    // The argument count given to acquire must equal the number of placeholders in the SQL, four
    // here.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The keyword is bound once per LIKE clause. A null keyword makes every pattern NULL, so no
    // row matches and the list comes back empty.
    if (keyword == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (keyword == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (keyword == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keyword);
    }
    _argIndex = 4;
    if (keyword == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs outside any explicit transaction and returns a cursor over the whole result.
    // The cursor must be closed in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Column positions are looked up by name once before the loop. A missing column throws right
      // away instead of failing partway through the rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfNote1 = CursorUtil.getColumnIndexOrThrow(_cursor, "note1");
      final int _cursorIndexOfNote2 = CursorUtil.getColumnIndexOrThrow(_cursor, "note2");
      final int _cursorIndexOfNote3 = CursorUtil.getColumnIndexOrThrow(_cursor, "note3");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTxtValue = CursorUtil.getColumnIndexOrThrow(_cursor, "txtValue");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "imgPath");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      // The list is sized from the cursor's row count, so it is not resized while rows are added.
      final List<ScanResultBean> _result = new ArrayList<ScanResultBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScanResultBean _item;
        final int _tmpId;
        // Integer columns are read with getInt and no null check. Only the text columns are tested
        // with isNull.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpCreateTime;
        // A NULL text column becomes a Java null instead of an empty string, matching what the
        // insert and update binders write.
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpNote1;
        if (_cursor.isNull(_cursorIndexOfNote1)) {
          _tmpNote1 = null;
        } else {
          _tmpNote1 = _cursor.getString(_cursorIndexOfNote1);
        }
        final String _tmpNote2;
        if (_cursor.isNull(_cursorIndexOfNote2)) {
          _tmpNote2 = null;
        } else {
          _tmpNote2 = _cursor.getString(_cursorIndexOfNote2);
        }
        final String _tmpNote3;
        if (_cursor.isNull(_cursorIndexOfNote3)) {
          _tmpNote3 = null;
        } else {
          _tmpNote3 = _cursor.getString(_cursorIndexOfNote3);
        }
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTxtValue;
        if (_cursor.isNull(_cursorIndexOfTxtValue)) {
          _tmpTxtValue = null;
        } else {
          _tmpTxtValue = _cursor.getString(_cursorIndexOfTxtValue);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpImgPath;
        if (_cursor.isNull(_cursorIndexOfImgPath)) {
          _tmpImgPath = null;
        } else {
          _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        // The constructor arguments follow the table's column order. Changing the bean's
        // constructor means updating this call in every query below.
        _item = new ScanResultBean(_tmpId,_tmpCount,_tmpCreateTime,_tmpFileId,_tmpNote1,_tmpNote2,_tmpNote3,_tmpScanType,_tmpTxtValue,_tmpType,_tmpImgPath,_tmpFileName,_tmpIsDeleted,_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, so the pooled RoomSQLiteQuery is
      // not handed out while its results are still open.
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public ScanResultBean findByFileAndText(final int fileId, final String text) {
    // An exact, case-sensitive match on txtValue among the live rows of one file. LIMIT 1 with no
    // ORDER BY returns one arbitrary row when several share the same text.
    final String _sql = "SELECT * FROM ScanResultsTable WHERE fileId = ? AND txtValue = ? AND isDeleted = 0 LIMIT 1";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, fileId);
    _argIndex = 2;
    // With a null text the condition txtValue = NULL is never true, so the method returns null
    // even if rows with NULL txtValue exist.
    if (text == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, text);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfNote1 = CursorUtil.getColumnIndexOrThrow(_cursor, "note1");
      final int _cursorIndexOfNote2 = CursorUtil.getColumnIndexOrThrow(_cursor, "note2");
      final int _cursorIndexOfNote3 = CursorUtil.getColumnIndexOrThrow(_cursor, "note3");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTxtValue = CursorUtil.getColumnIndexOrThrow(_cursor, "txtValue");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "imgPath");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final ScanResultBean _result;
      // No matching row leaves the cursor empty, so the method returns null rather than throwing.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpNote1;
        if (_cursor.isNull(_cursorIndexOfNote1)) {
          _tmpNote1 = null;
        } else {
          _tmpNote1 = _cursor.getString(_cursorIndexOfNote1);
        }
        final String _tmpNote2;
        if (_cursor.isNull(_cursorIndexOfNote2)) {
          _tmpNote2 = null;
        } else {
          _tmpNote2 = _cursor.getString(_cursorIndexOfNote2);
        }
        final String _tmpNote3;
        if (_cursor.isNull(_cursorIndexOfNote3)) {
          _tmpNote3 = null;
        } else {
          _tmpNote3 = _cursor.getString(_cursorIndexOfNote3);
        }
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTxtValue;
        if (_cursor.isNull(_cursorIndexOfTxtValue)) {
          _tmpTxtValue = null;
        } else {
          _tmpTxtValue = _cursor.getString(_cursorIndexOfTxtValue);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpImgPath;
        if (_cursor.isNull(_cursorIndexOfImgPath)) {
          _tmpImgPath = null;
        } else {
          _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _result = new ScanResultBean(_tmpId,_tmpCount,_tmpCreateTime,_tmpFileId,_tmpNote1,_tmpNote2,_tmpNote3,_tmpScanType,_tmpTxtValue,_tmpType,_tmpImgPath,_tmpFileName,_tmpIsDeleted,_tmpDeletedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public int getTotalCount() {
    // Adds up the count column of all live rows. IFNULL turns the NULL that SUM gives over zero
    // rows into 0. For example, live rows with counts 3 and 2 give 5, and trashed rows add
    // nothing.
    final String _sql = "SELECT IFNULL(SUM(count), 0) FROM ScanResultsTable WHERE isDeleted = 0";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _result;
      // An aggregate query returns exactly one row, so the 0 fallback only guards an unexpectedly
      // empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public int count() {
    // Counts the live rows of every file, single scans included.
    final String _sql = "SELECT COUNT(*) FROM ScanResultsTable WHERE isDeleted = 0";
    // COUNT(*) counts rows, not the count column. Live rows with counts 3 and 2 give 2 here but 5
    // from getTotalCount.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public int getTotalCountByFile(final int fileId) {
    // The per-file version of getTotalCount: the sum of count over the file's live rows, or 0 when
    // the file has none.
    final String _sql = "SELECT IFNULL(SUM(count), 0) FROM ScanResultsTable WHERE fileId = ? AND isDeleted = 0";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, fileId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public int countByFileId(final int fileId) {
    // The number of live rows in the file, each counted once whatever its count value.
    final String _sql = "SELECT COUNT(*) FROM ScanResultsTable WHERE fileId = ? AND isDeleted = 0";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, fileId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public List<ScanResultBean> findByFileAndType(final int fileId, final int scanType) {
    // Sorts by txtValue as strings in ascending order, so "10" comes before "9" and NULL values
    // come first. Rows with the same text are listed highest id first.
    final String _sql = "SELECT * FROM ScanResultsTable WHERE fileId = ? AND scanType = ? AND isDeleted = 0 ORDER BY txtValue ASC, id DESC";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, fileId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, scanType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfNote1 = CursorUtil.getColumnIndexOrThrow(_cursor, "note1");
      final int _cursorIndexOfNote2 = CursorUtil.getColumnIndexOrThrow(_cursor, "note2");
      final int _cursorIndexOfNote3 = CursorUtil.getColumnIndexOrThrow(_cursor, "note3");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTxtValue = CursorUtil.getColumnIndexOrThrow(_cursor, "txtValue");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "imgPath");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final List<ScanResultBean> _result = new ArrayList<ScanResultBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScanResultBean _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpNote1;
        if (_cursor.isNull(_cursorIndexOfNote1)) {
          _tmpNote1 = null;
        } else {
          _tmpNote1 = _cursor.getString(_cursorIndexOfNote1);
        }
        final String _tmpNote2;
        if (_cursor.isNull(_cursorIndexOfNote2)) {
          _tmpNote2 = null;
        } else {
          _tmpNote2 = _cursor.getString(_cursorIndexOfNote2);
        }
        final String _tmpNote3;
        if (_cursor.isNull(_cursorIndexOfNote3)) {
          _tmpNote3 = null;
        } else {
          _tmpNote3 = _cursor.getString(_cursorIndexOfNote3);
        }
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTxtValue;
        if (_cursor.isNull(_cursorIndexOfTxtValue)) {
          _tmpTxtValue = null;
        } else {
          _tmpTxtValue = _cursor.getString(_cursorIndexOfTxtValue);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpImgPath;
        if (_cursor.isNull(_cursorIndexOfImgPath)) {
          _tmpImgPath = null;
        } else {
          _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item = new ScanResultBean(_tmpId,_tmpCount,_tmpCreateTime,_tmpFileId,_tmpNote1,_tmpNote2,_tmpNote3,_tmpScanType,_tmpTxtValue,_tmpType,_tmpImgPath,_tmpFileName,_tmpIsDeleted,_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public List<ScanResultBean> findByFileAndTypeDesc(final int fileId, final int scanType) {
    // The reverse text order, with NULL values last. Ties on text still list the highest id first,
    // just as the ascending query does.
    final String _sql = "SELECT * FROM ScanResultsTable WHERE fileId = ? AND scanType = ? AND isDeleted = 0 ORDER BY txtValue DESC, id DESC";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, fileId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, scanType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfNote1 = CursorUtil.getColumnIndexOrThrow(_cursor, "note1");
      final int _cursorIndexOfNote2 = CursorUtil.getColumnIndexOrThrow(_cursor, "note2");
      final int _cursorIndexOfNote3 = CursorUtil.getColumnIndexOrThrow(_cursor, "note3");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTxtValue = CursorUtil.getColumnIndexOrThrow(_cursor, "txtValue");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "imgPath");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final List<ScanResultBean> _result = new ArrayList<ScanResultBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScanResultBean _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpNote1;
        if (_cursor.isNull(_cursorIndexOfNote1)) {
          _tmpNote1 = null;
        } else {
          _tmpNote1 = _cursor.getString(_cursorIndexOfNote1);
        }
        final String _tmpNote2;
        if (_cursor.isNull(_cursorIndexOfNote2)) {
          _tmpNote2 = null;
        } else {
          _tmpNote2 = _cursor.getString(_cursorIndexOfNote2);
        }
        final String _tmpNote3;
        if (_cursor.isNull(_cursorIndexOfNote3)) {
          _tmpNote3 = null;
        } else {
          _tmpNote3 = _cursor.getString(_cursorIndexOfNote3);
        }
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTxtValue;
        if (_cursor.isNull(_cursorIndexOfTxtValue)) {
          _tmpTxtValue = null;
        } else {
          _tmpTxtValue = _cursor.getString(_cursorIndexOfTxtValue);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpImgPath;
        if (_cursor.isNull(_cursorIndexOfImgPath)) {
          _tmpImgPath = null;
        } else {
          _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item = new ScanResultBean(_tmpId,_tmpCount,_tmpCreateTime,_tmpFileId,_tmpNote1,_tmpNote2,_tmpNote3,_tmpScanType,_tmpTxtValue,_tmpType,_tmpImgPath,_tmpFileName,_tmpIsDeleted,_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public List<ScanResultBean> findByFileAndTypeByTime(final int fileId, final int scanType) {
    // Oldest createTime first, compared as strings. No tie-breaker is given, so rows that share a
    // createTime come back in no fixed order.
    final String _sql = "SELECT * FROM ScanResultsTable WHERE fileId = ? AND scanType = ? AND isDeleted = 0 ORDER BY createTime ASC";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, fileId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, scanType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfNote1 = CursorUtil.getColumnIndexOrThrow(_cursor, "note1");
      final int _cursorIndexOfNote2 = CursorUtil.getColumnIndexOrThrow(_cursor, "note2");
      final int _cursorIndexOfNote3 = CursorUtil.getColumnIndexOrThrow(_cursor, "note3");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTxtValue = CursorUtil.getColumnIndexOrThrow(_cursor, "txtValue");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "imgPath");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final List<ScanResultBean> _result = new ArrayList<ScanResultBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScanResultBean _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpNote1;
        if (_cursor.isNull(_cursorIndexOfNote1)) {
          _tmpNote1 = null;
        } else {
          _tmpNote1 = _cursor.getString(_cursorIndexOfNote1);
        }
        final String _tmpNote2;
        if (_cursor.isNull(_cursorIndexOfNote2)) {
          _tmpNote2 = null;
        } else {
          _tmpNote2 = _cursor.getString(_cursorIndexOfNote2);
        }
        final String _tmpNote3;
        if (_cursor.isNull(_cursorIndexOfNote3)) {
          _tmpNote3 = null;
        } else {
          _tmpNote3 = _cursor.getString(_cursorIndexOfNote3);
        }
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTxtValue;
        if (_cursor.isNull(_cursorIndexOfTxtValue)) {
          _tmpTxtValue = null;
        } else {
          _tmpTxtValue = _cursor.getString(_cursorIndexOfTxtValue);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpImgPath;
        if (_cursor.isNull(_cursorIndexOfImgPath)) {
          _tmpImgPath = null;
        } else {
          _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item = new ScanResultBean(_tmpId,_tmpCount,_tmpCreateTime,_tmpFileId,_tmpNote1,_tmpNote2,_tmpNote3,_tmpScanType,_tmpTxtValue,_tmpType,_tmpImgPath,_tmpFileName,_tmpIsDeleted,_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public List<ScanResultBean> findByFileAndTypeByTimeDesc(final int fileId, final int scanType) {
    // Newest createTime first, with id DESC breaking ties. Unlike the ascending query, rows
    // created at the same time therefore keep a stable order.
    final String _sql = "SELECT * FROM ScanResultsTable WHERE fileId = ? AND scanType = ? AND isDeleted = 0 ORDER BY createTime DESC, id DESC";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, fileId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, scanType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfNote1 = CursorUtil.getColumnIndexOrThrow(_cursor, "note1");
      final int _cursorIndexOfNote2 = CursorUtil.getColumnIndexOrThrow(_cursor, "note2");
      final int _cursorIndexOfNote3 = CursorUtil.getColumnIndexOrThrow(_cursor, "note3");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTxtValue = CursorUtil.getColumnIndexOrThrow(_cursor, "txtValue");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "imgPath");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final List<ScanResultBean> _result = new ArrayList<ScanResultBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScanResultBean _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpNote1;
        if (_cursor.isNull(_cursorIndexOfNote1)) {
          _tmpNote1 = null;
        } else {
          _tmpNote1 = _cursor.getString(_cursorIndexOfNote1);
        }
        final String _tmpNote2;
        if (_cursor.isNull(_cursorIndexOfNote2)) {
          _tmpNote2 = null;
        } else {
          _tmpNote2 = _cursor.getString(_cursorIndexOfNote2);
        }
        final String _tmpNote3;
        if (_cursor.isNull(_cursorIndexOfNote3)) {
          _tmpNote3 = null;
        } else {
          _tmpNote3 = _cursor.getString(_cursorIndexOfNote3);
        }
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTxtValue;
        if (_cursor.isNull(_cursorIndexOfTxtValue)) {
          _tmpTxtValue = null;
        } else {
          _tmpTxtValue = _cursor.getString(_cursorIndexOfTxtValue);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpImgPath;
        if (_cursor.isNull(_cursorIndexOfImgPath)) {
          _tmpImgPath = null;
        } else {
          _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item = new ScanResultBean(_tmpId,_tmpCount,_tmpCreateTime,_tmpFileId,_tmpNote1,_tmpNote2,_tmpNote3,_tmpScanType,_tmpTxtValue,_tmpType,_tmpImgPath,_tmpFileName,_tmpIsDeleted,_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public void markDeleted(final int id, final long deletedAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSoftDeleteById.acquire();
    int _argIndex = 1;
    // deletedAt fills placeholder 1 and id fills placeholder 2, the reverse of the method's
    // parameter order, because SET comes before WHERE in the SQL.
    _stmt.bindLong(_argIndex, deletedAt);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSoftDeleteById.release(_stmt);
    }
  }

  @Override
  public void softDeleteByFileId(final int fileId, final long deletedAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSoftDeleteByFileId.acquire();
    int _argIndex = 1;
    // One deletedAt value is written to every live row of the file in a single statement. That
    // shared stamp later ties these rows to the file's own deletedAt in the trash queries.
    _stmt.bindLong(_argIndex, deletedAt);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, fileId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSoftDeleteByFileId.release(_stmt);
    }
  }

  @Override
  public void softDeleteUnfiled(final long deletedAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSoftDeleteUnfiled.acquire();
    int _argIndex = 1;
    // The only argument is the stamp; rows already in the trash keep their earlier deletedAt.
    _stmt.bindLong(_argIndex, deletedAt);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSoftDeleteUnfiled.release(_stmt);
    }
  }

  @Override
  public void restoreScan(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRestoreById.acquire();
    int _argIndex = 1;
    // Restores one row by id whether or not it was trashed as part of a file batch, resetting its
    // stamp to 0.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRestoreById.release(_stmt);
    }
  }

  @Override
  public void restoreByFileIdAndDeletedAt(final int fileId, final long deletedAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRestoreByFileIdAndDeletedAt.acquire();
    int _argIndex = 1;
    // fileId fills placeholder 1 and deletedAt fills placeholder 2. A stamp that matches no row
    // restores nothing, and a stamp of 0 matches only rows whose deletedAt is still 0.
    _stmt.bindLong(_argIndex, fileId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, deletedAt);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRestoreByFileIdAndDeletedAt.release(_stmt);
    }
  }

  @Override
  public List<ScanResultBean> findDeletedByFile(final int fileId) {
    // Returns every trashed row of the file, whatever its stamp, so batch deletions and earlier
    // single deletions are mixed. No ORDER BY is given, so the row order is not fixed.
    final String _sql = "SELECT * FROM ScanResultsTable WHERE fileId = ? AND isDeleted = 1";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, fileId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfNote1 = CursorUtil.getColumnIndexOrThrow(_cursor, "note1");
      final int _cursorIndexOfNote2 = CursorUtil.getColumnIndexOrThrow(_cursor, "note2");
      final int _cursorIndexOfNote3 = CursorUtil.getColumnIndexOrThrow(_cursor, "note3");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTxtValue = CursorUtil.getColumnIndexOrThrow(_cursor, "txtValue");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "imgPath");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final List<ScanResultBean> _result = new ArrayList<ScanResultBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScanResultBean _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpNote1;
        if (_cursor.isNull(_cursorIndexOfNote1)) {
          _tmpNote1 = null;
        } else {
          _tmpNote1 = _cursor.getString(_cursorIndexOfNote1);
        }
        final String _tmpNote2;
        if (_cursor.isNull(_cursorIndexOfNote2)) {
          _tmpNote2 = null;
        } else {
          _tmpNote2 = _cursor.getString(_cursorIndexOfNote2);
        }
        final String _tmpNote3;
        if (_cursor.isNull(_cursorIndexOfNote3)) {
          _tmpNote3 = null;
        } else {
          _tmpNote3 = _cursor.getString(_cursorIndexOfNote3);
        }
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTxtValue;
        if (_cursor.isNull(_cursorIndexOfTxtValue)) {
          _tmpTxtValue = null;
        } else {
          _tmpTxtValue = _cursor.getString(_cursorIndexOfTxtValue);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpImgPath;
        if (_cursor.isNull(_cursorIndexOfImgPath)) {
          _tmpImgPath = null;
        } else {
          _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item = new ScanResultBean(_tmpId,_tmpCount,_tmpCreateTime,_tmpFileId,_tmpNote1,_tmpNote2,_tmpNote3,_tmpScanType,_tmpTxtValue,_tmpType,_tmpImgPath,_tmpFileName,_tmpIsDeleted,_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public List<ScanResultBean> findDeletedUnfiled() {
    // Uses the same fileId 0 and scanType 0 filter as softDeleteUnfiled, listing the most recent
    // deletion first.
    final String _sql = "SELECT * FROM ScanResultsTable WHERE fileId = 0 AND scanType = 0 AND isDeleted = 1 ORDER BY deletedAt DESC";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfNote1 = CursorUtil.getColumnIndexOrThrow(_cursor, "note1");
      final int _cursorIndexOfNote2 = CursorUtil.getColumnIndexOrThrow(_cursor, "note2");
      final int _cursorIndexOfNote3 = CursorUtil.getColumnIndexOrThrow(_cursor, "note3");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTxtValue = CursorUtil.getColumnIndexOrThrow(_cursor, "txtValue");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "imgPath");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final List<ScanResultBean> _result = new ArrayList<ScanResultBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScanResultBean _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpNote1;
        if (_cursor.isNull(_cursorIndexOfNote1)) {
          _tmpNote1 = null;
        } else {
          _tmpNote1 = _cursor.getString(_cursorIndexOfNote1);
        }
        final String _tmpNote2;
        if (_cursor.isNull(_cursorIndexOfNote2)) {
          _tmpNote2 = null;
        } else {
          _tmpNote2 = _cursor.getString(_cursorIndexOfNote2);
        }
        final String _tmpNote3;
        if (_cursor.isNull(_cursorIndexOfNote3)) {
          _tmpNote3 = null;
        } else {
          _tmpNote3 = _cursor.getString(_cursorIndexOfNote3);
        }
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTxtValue;
        if (_cursor.isNull(_cursorIndexOfTxtValue)) {
          _tmpTxtValue = null;
        } else {
          _tmpTxtValue = _cursor.getString(_cursorIndexOfTxtValue);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpImgPath;
        if (_cursor.isNull(_cursorIndexOfImgPath)) {
          _tmpImgPath = null;
        } else {
          _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item = new ScanResultBean(_tmpId,_tmpCount,_tmpCreateTime,_tmpFileId,_tmpNote1,_tmpNote2,_tmpNote3,_tmpScanType,_tmpTxtValue,_tmpType,_tmpImgPath,_tmpFileName,_tmpIsDeleted,_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public List<ScanResultBean> findOrphanedDeleted() {
    // Requiring FilesTable.fileId IS NOT NULL after the LEFT JOIN keeps only scans whose file row
    // exists. A scan is listed when its file is live, or when the file is trashed with a different
    // stamp. For example, with file 3 trashed at 200, a scan of file 3 trashed at 100 is listed,
    // and one trashed at 200 is not, because it belongs to the file's batch.
    final String _sql = "\n"
            + "        SELECT ScanResultsTable.* FROM ScanResultsTable\n"
            + "        LEFT JOIN FilesTable ON ScanResultsTable.fileId = FilesTable.fileId\n"
            + "        WHERE ScanResultsTable.fileId != 0\n"
            + "        AND ScanResultsTable.isDeleted = 1\n"
            + "        AND FilesTable.fileId IS NOT NULL\n"
            + "        AND (\n"
            + "            FilesTable.isDeleted = 0\n"
            + "            OR ScanResultsTable.deletedAt != FilesTable.deletedAt\n"
            + "        )\n"
            + "        ORDER BY ScanResultsTable.deletedAt DESC\n"
            + "    ";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfNote1 = CursorUtil.getColumnIndexOrThrow(_cursor, "note1");
      final int _cursorIndexOfNote2 = CursorUtil.getColumnIndexOrThrow(_cursor, "note2");
      final int _cursorIndexOfNote3 = CursorUtil.getColumnIndexOrThrow(_cursor, "note3");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTxtValue = CursorUtil.getColumnIndexOrThrow(_cursor, "txtValue");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "imgPath");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final List<ScanResultBean> _result = new ArrayList<ScanResultBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScanResultBean _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpNote1;
        if (_cursor.isNull(_cursorIndexOfNote1)) {
          _tmpNote1 = null;
        } else {
          _tmpNote1 = _cursor.getString(_cursorIndexOfNote1);
        }
        final String _tmpNote2;
        if (_cursor.isNull(_cursorIndexOfNote2)) {
          _tmpNote2 = null;
        } else {
          _tmpNote2 = _cursor.getString(_cursorIndexOfNote2);
        }
        final String _tmpNote3;
        if (_cursor.isNull(_cursorIndexOfNote3)) {
          _tmpNote3 = null;
        } else {
          _tmpNote3 = _cursor.getString(_cursorIndexOfNote3);
        }
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTxtValue;
        if (_cursor.isNull(_cursorIndexOfTxtValue)) {
          _tmpTxtValue = null;
        } else {
          _tmpTxtValue = _cursor.getString(_cursorIndexOfTxtValue);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpImgPath;
        if (_cursor.isNull(_cursorIndexOfImgPath)) {
          _tmpImgPath = null;
        } else {
          _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item = new ScanResultBean(_tmpId,_tmpCount,_tmpCreateTime,_tmpFileId,_tmpNote1,_tmpNote2,_tmpNote3,_tmpScanType,_tmpTxtValue,_tmpType,_tmpImgPath,_tmpFileName,_tmpIsDeleted,_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public List<ScanResultBean> findExpiredDeleted(final long expiredBefore, final int limit) {
    // Selects trash older than expiredBefore that is not part of a still-present file's deletion
    // batch. That covers scans with fileId 0, scans whose file row is gone, scans of a live file,
    // and scans whose stamp differs from their trashed file's stamp. A scan stamped 500 in file 3
    // is skipped while file 3 is trashed at 500, and included once file 3 is live again.
    final String _sql = "\n"
            + "        SELECT ScanResultsTable.* FROM ScanResultsTable\n"
            + "        LEFT JOIN FilesTable ON ScanResultsTable.fileId = FilesTable.fileId\n"
            + "        WHERE ScanResultsTable.isDeleted = 1\n"
            + "        AND ScanResultsTable.deletedAt < ?\n"
            + "        AND (\n"
            + "            ScanResultsTable.fileId = 0\n"
            + "            OR FilesTable.fileId IS NULL\n"
            + "            OR FilesTable.isDeleted = 0\n"
            + "            OR ScanResultsTable.deletedAt != FilesTable.deletedAt\n"
            + "        )\n"
            + "        ORDER BY ScanResultsTable.deletedAt ASC\n"
            + "        LIMIT ?\n"
            + "    ";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, expiredBefore);
    _argIndex = 2;
    // The oldest rows come first, and LIMIT caps how many one call returns. A negative limit means
    // no cap in SQLite.
    _stmt.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfNote1 = CursorUtil.getColumnIndexOrThrow(_cursor, "note1");
      final int _cursorIndexOfNote2 = CursorUtil.getColumnIndexOrThrow(_cursor, "note2");
      final int _cursorIndexOfNote3 = CursorUtil.getColumnIndexOrThrow(_cursor, "note3");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
      final int _cursorIndexOfTxtValue = CursorUtil.getColumnIndexOrThrow(_cursor, "txtValue");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "imgPath");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final List<ScanResultBean> _result = new ArrayList<ScanResultBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScanResultBean _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        final String _tmpNote1;
        if (_cursor.isNull(_cursorIndexOfNote1)) {
          _tmpNote1 = null;
        } else {
          _tmpNote1 = _cursor.getString(_cursorIndexOfNote1);
        }
        final String _tmpNote2;
        if (_cursor.isNull(_cursorIndexOfNote2)) {
          _tmpNote2 = null;
        } else {
          _tmpNote2 = _cursor.getString(_cursorIndexOfNote2);
        }
        final String _tmpNote3;
        if (_cursor.isNull(_cursorIndexOfNote3)) {
          _tmpNote3 = null;
        } else {
          _tmpNote3 = _cursor.getString(_cursorIndexOfNote3);
        }
        final int _tmpScanType;
        _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
        final String _tmpTxtValue;
        if (_cursor.isNull(_cursorIndexOfTxtValue)) {
          _tmpTxtValue = null;
        } else {
          _tmpTxtValue = _cursor.getString(_cursorIndexOfTxtValue);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpImgPath;
        if (_cursor.isNull(_cursorIndexOfImgPath)) {
          _tmpImgPath = null;
        } else {
          _tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item = new ScanResultBean(_tmpId,_tmpCount,_tmpCreateTime,_tmpFileId,_tmpNote1,_tmpNote2,_tmpNote3,_tmpScanType,_tmpTxtValue,_tmpType,_tmpImgPath,_tmpFileName,_tmpIsDeleted,_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column is bound and read as a plain integer or
    // string.
    return Collections.emptyList();
  }
}
