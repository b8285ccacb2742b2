/*
 * Stores and queries InterceptBean rows in InterceptTable through Room; each row holds an id, a
 * creation time, a text value and an intercept status. The constructor compiles the insert, update
 * and delete SQL once. Each write method wraps its statement in its own transaction. Each of the
 * three queries binds its arguments into a pooled query, maps the cursor rows into new beans, and
 * releases the cursor and the query in a finally block. Status filtering, exact lookup and
 * substring search differ only in their WHERE clause, and all but the exact lookup order results
 * by createTime, descending.
 */
package app.barcode.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanletia.barcode.scanner.bean.InterceptBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InterceptDaoImpl implements InterceptDao {
   public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
   public final EntityDeletionOrUpdateAdapter<InterceptBean> __updateAdapterOfInterceptBean;
   public final EntityDeletionOrUpdateAdapter<InterceptBean> __deletionAdapterOfInterceptBean;
   public final EntityInsertionAdapter<InterceptBean> __insertionAdapterOfInterceptBean;
   public final SharedSQLiteStatement __preparedStmtOfDeleteById;
   public final RoomDatabase __db;

   public InterceptDaoImpl(RoomDatabase database) {
      this.__db = database;
      // Binds the four fields in column order. An id of 0 becomes NULL through nullif, so the
      // database picks the key; a nonzero id that already exists has its row replaced by OR
      // REPLACE.
      this.__insertionAdapterOfInterceptBean = new EntityInsertionAdapter<InterceptBean>(database) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `InterceptTable` (`id`,`createTime`,`txtValue`,`interceptStatus`) VALUES (nullif(?, 0),?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, InterceptBean bean) {
            statement.bindLong(1, bean.getId());
            // Null text fields bind SQL NULL; the id and the status are always bound as numbers.
            if (bean.getCreateTime() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, bean.getCreateTime());
            }

            if (bean.getTxtValue() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, bean.getTxtValue());
            }

            statement.bindLong(4, bean.getInterceptStatus());
         }
      };
      // Deletes by primary key only, binding just the bean's id.
      this.__deletionAdapterOfInterceptBean = new EntityDeletionOrUpdateAdapter<InterceptBean>(database) {
         @Override
         public void bind(SupportSQLiteStatement statement, InterceptBean bean) {
            statement.bindLong(1, bean.getId());
         }

         @Override
         public String createQuery() {
            return "DELETE FROM `InterceptTable` WHERE `id` = ?";
         }
      };
      // Rewrites every column of the row whose id equals the bean's id. The id is bound at
      // position 1 for SET and again at position 5 for WHERE, so the key never changes.
      this.__updateAdapterOfInterceptBean = new EntityDeletionOrUpdateAdapter<InterceptBean>(database) {
         @Override
         public String createQuery() {
            // OR ABORT throws on a constraint failure instead of replacing another row.
            return "UPDATE OR ABORT `InterceptTable` SET `id` = ?,`createTime` = ?,`txtValue` = ?,`interceptStatus` = ? WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, InterceptBean bean) {
            statement.bindLong(1, bean.getId());
            if (bean.getCreateTime() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, bean.getCreateTime());
            }

            if (bean.getTxtValue() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, bean.getTxtValue());
            }

            statement.bindLong(4, bean.getInterceptStatus());
            statement.bindLong(5, bean.getId());
         }
      };
      this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM InterceptTable WHERE id = ?";
         }
      };
      // Unconditional delete that empties the table.
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM InterceptTable";
         }
      };
   }

   /**
    * No type converters are needed, because all four columns map straight to an int or a String.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public void deleteById(int id) {
      this.__db.assertNotSuspendingTransaction();
      // The shared compiled statement is acquired before the transaction and released after
      // endTransaction in the finally block, so it is returned for reuse even when the delete
      // throws.
      SupportSQLiteStatement statement = this.__preparedStmtOfDeleteById.acquire();
      // Binding overwrites whatever id the shared statement held from its previous use.
      statement.bindLong(1, id);
      this.__db.beginTransaction();

      try {
         // Deleting an id that no row has changes nothing and raises no error.
         statement.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfDeleteById.release(statement);
      }

   }

   @Override
   public void deleteAll() {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAll.acquire();
      this.__db.beginTransaction();

      try {
         statement.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfDeleteAll.release(statement);
      }

   }

   @Override
   public List<InterceptBean> getByStatus(int status) {
      // A status of 2 matches every row
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n    SELECT * FROM InterceptTable \n    WHERE (? = 2 OR interceptStatus = ?) \n    ORDER BY createTime DESC\n    ", 2);
      // The same status is bound to both placeholders. For status 1 the test reads 1 = 2 OR
      // interceptStatus = 1, which keeps only rows with status 1; for status 2 the left test alone
      // decides.
      long statusValue = status;
      query.bindLong(1, statusValue);
      query.bindLong(2, statusValue);
      this.__db.assertNotSuspendingTransaction();
      // Runs the query without copying the cursor and without a cancellation signal.
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      List<InterceptBean> result;
      try {
         // Column indices are resolved once by name; a missing column throws rather than reading
         // the wrong data.
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
         int txtValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "txtValue");
         int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "interceptStatus");
         // Presized to the row count; no matching rows gives an empty list, never null.
         ArrayList<InterceptBean> list = new ArrayList<>(cursor.getCount());

         while(cursor.moveToNext()) {
            int id = cursor.getInt(idIndex);
            String createTime;
            if (cursor.isNull(createTimeIndex)) {
               createTime = null;
            } else {
               createTime = cursor.getString(createTimeIndex);
            }

            String txtValue;
            if (cursor.isNull(txtValueIndex)) {
               txtValue = null;
            } else {
               txtValue = cursor.getString(txtValueIndex);
            }

            int interceptStatus = cursor.getInt(statusIndex);
            list.add(new InterceptBean(id, createTime, txtValue, interceptStatus));
         }

         result = list;
      } finally {
         // The cursor and the pooled query are released even if mapping throws.
         cursor.close();
         query.release();
      }

      return result;
   }

   @Override
   public void update(InterceptBean bean) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // handle executes the bound UPDATE, and nothing changes if no row has the bean's id. A
         // thrown error skips setTransactionSuccessful, so the update is rolled back.
         this.__updateAdapterOfInterceptBean.handle(bean);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public List<InterceptBean> findByCode(String value) {
      // Exact match with no ORDER BY, so rows come back in whatever order SQLite yields them, and
      // several rows can share one value.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM InterceptTable WHERE  txtValue = ?", 1);
      // A null value binds SQL NULL, and txtValue = NULL is never true, so a null argument returns
      // an empty list rather than the rows whose txtValue is null.
      if (value == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, value);
      }

      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      List<InterceptBean> result;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
         int txtValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "txtValue");
         int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "interceptStatus");
         ArrayList<InterceptBean> list = new ArrayList<>(cursor.getCount());

         while(cursor.moveToNext()) {
            int id = cursor.getInt(idIndex);
            String createTime;
            if (cursor.isNull(createTimeIndex)) {
               createTime = null;
            } else {
               createTime = cursor.getString(createTimeIndex);
            }

            String txtValue;
            if (cursor.isNull(txtValueIndex)) {
               txtValue = null;
            } else {
               txtValue = cursor.getString(txtValueIndex);
            }

            int interceptStatus = cursor.getInt(statusIndex);
            list.add(new InterceptBean(id, createTime, txtValue, interceptStatus));
         }

         result = list;
      } finally {
         cursor.close();
         query.release();
      }

      return result;
   }

   @Override
   public List<InterceptBean> searchByValue(String value) {
      // The argument is wrapped in % on both sides so it is found anywhere in txtValue; for "12"
      // the pattern is %12%, which matches "A123". An empty string gives %% and matches every
      // non-null txtValue. A % or _ inside the argument acts as a wildcard, and SQLite's LIKE
      // ignores ASCII case by default.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM InterceptTable WHERE  txtValue LIKE '%' || ? || '%'  ORDER BY createTime DESC", 1);
      // With null the concatenation is NULL and LIKE matches nothing, so the result is empty.
      if (value == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, value);
      }

      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      List<InterceptBean> result;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
         int txtValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "txtValue");
         int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "interceptStatus");
         ArrayList<InterceptBean> list = new ArrayList<>(cursor.getCount());

         while(cursor.moveToNext()) {
            int id = cursor.getInt(idIndex);
            String createTime;
            if (cursor.isNull(createTimeIndex)) {
               createTime = null;
            } else {
               createTime = cursor.getString(createTimeIndex);
            }

            String txtValue;
            if (cursor.isNull(txtValueIndex)) {
               txtValue = null;
            } else {
               txtValue = cursor.getString(txtValueIndex);
            }

            int interceptStatus = cursor.getInt(statusIndex);
            list.add(new InterceptBean(id, createTime, txtValue, interceptStatus));
         }

         result = list;
      } finally {
         cursor.close();
         query.release();
      }

      return result;
   }

   @Override
   public void insert(List<InterceptBean> beans) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // All beans go in within one transaction, so if any insert throws, none of the list is
         // kept.
         this.__insertionAdapterOfInterceptBean.insert(beans);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }
}
