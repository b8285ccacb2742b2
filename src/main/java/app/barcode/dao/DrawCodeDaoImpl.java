/*
 * Persists DrawCodeBean rows in DrawCodeTable through Room. The constructor compiles the SQL for
 * each write once, and the public methods run those writes, or a read, against the shared database
 * handle. Every write first checks it is not inside a suspending transaction, then runs inside its
 * own transaction, so a thrown exception rolls it back. Pooled statements are acquired before the
 * transaction and released only after it ends. The read maps each cursor row back into a new bean,
 * column by column.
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

import com.lanletia.barcode.scanner.bean.DrawCodeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every field is assigned once in the constructor and shared by all later calls.
 */
public final class DrawCodeDaoImpl implements DrawCodeDao {
   public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
   public final SharedSQLiteStatement __preparedStmtOfDeleteById;
   public final EntityDeletionOrUpdateAdapter<DrawCodeBean> __updateAdapterOfDrawCodeBean;
   /**
    * Handle that owns the transactions and cursors used by every method; all adapters and
    * statements below are bound to it.
    */
   public final RoomDatabase __db;
   public final EntityInsertionAdapter<DrawCodeBean> __insertionAdapterOfDrawCodeBean;
   public final EntityDeletionOrUpdateAdapter<DrawCodeBean> __deletionAdapterOfDrawCodeBean;

   public DrawCodeDaoImpl(RoomDatabase database) {
      this.__db = database;
      // Binds a bean's ten fields in column order; placeholder positions 1 to 10 must follow the
      // column list in createQuery exactly, or values land in the wrong columns.
      this.__insertionAdapterOfDrawCodeBean = new EntityInsertionAdapter<DrawCodeBean>(database) {
         @Override
         public String createQuery() {
            // nullif(?, 0) turns an id of 0 into NULL, so a new bean with id 0 gets a key chosen
            // by the database. A nonzero id that already exists makes OR REPLACE remove the
            // conflicting row and write this one.
            return "INSERT OR REPLACE INTO `DrawCodeTable` (`id`,`createTime`,`txtValue`,`type`,`logo`,`format`,`isDisplayValue`,`foreColor`,`bgColor`,`imgPath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, DrawCodeBean bean) {
            statement.bindLong(1, bean.getId());
            // Nullable text fields bind SQL NULL rather than a string; the int fields at positions
            // 1, 4 and 7 are always bound as numbers.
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

            statement.bindLong(4, bean.getType());
            if (bean.getLogo() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, bean.getLogo());
            }

            if (bean.getFormat() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, bean.getFormat());
            }

            // isDisplayValue is bound as a number, and getAll reads it back with getInt.
            statement.bindLong(7, bean.isDisplayValue());
            if (bean.getForeColor() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, bean.getForeColor());
            }

            if (bean.getBgColor() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, bean.getBgColor());
            }

            if (bean.getImgPath() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, bean.getImgPath());
            }

         }
      };
      // Matches only the row whose id equals the bean's id; every other field of the bean is
      // ignored.
      this.__deletionAdapterOfDrawCodeBean = new EntityDeletionOrUpdateAdapter<DrawCodeBean>(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM `DrawCodeTable` WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, DrawCodeBean bean) {
            statement.bindLong(1, bean.getId());
         }
      };
      // OR ABORT makes a constraint failure stop this statement and throw, instead of replacing
      // another row.
      this.__updateAdapterOfDrawCodeBean = new EntityDeletionOrUpdateAdapter<DrawCodeBean>(database) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `DrawCodeTable` SET `id` = ?,`createTime` = ?,`txtValue` = ?,`type` = ?,`logo` = ?,`format` = ?,`isDisplayValue` = ?,`foreColor` = ?,`bgColor` = ?,`imgPath` = ? WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, DrawCodeBean bean) {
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

            statement.bindLong(4, bean.getType());
            if (bean.getLogo() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, bean.getLogo());
            }

            if (bean.getFormat() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, bean.getFormat());
            }

            statement.bindLong(7, bean.isDisplayValue());
            if (bean.getForeColor() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, bean.getForeColor());
            }

            if (bean.getBgColor() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, bean.getBgColor());
            }

            if (bean.getImgPath() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, bean.getImgPath());
            }

            // The id is bound twice: position 1 rewrites it with the same value and position 11
            // selects the row, so a bean whose id matches no row updates nothing.
            statement.bindLong(11, bean.getId());
         }
      };
      // Shared statements are compiled on first acquire and reused by later calls that release
      // them.
      this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM DrawCodeTable WHERE id = ?";
         }
      };
      // Has no WHERE clause, so executing it empties the table.
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM DrawCodeTable";
         }
      };
   }

   /**
    * No type converters are needed, since every column maps straight to an int or a String.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public void insert(DrawCodeBean bean) {
      // Room's guard, which throws if this blocking call runs inside a suspending transaction.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
         // insert back before the exception propagates.
         this.__insertionAdapterOfDrawCodeBean.insert(bean);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public void deleteAll() {
      this.__db.assertNotSuspendingTransaction();
      // Acquired before the transaction so that the finally block can always release it; releasing
      // after endTransaction returns the compiled statement for the next caller.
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
   public List<DrawCodeBean> getAll() {
      // Takes a pooled query with zero arguments, handed back in the finally block. Rows are
      // sorted by SQLite's comparison of the stored createTime values, and in descending order
      // rows with a NULL createTime come last.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DrawCodeTable ORDER BY createTime DESC", 0);
      this.__db.assertNotSuspendingTransaction();
      // false asks for the cursor as is rather than a copy, and null means the query cannot be
      // cancelled.
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      List<DrawCodeBean> result;
      try {
         // Column positions are looked up once by name before the loop; a missing column throws
         // IllegalArgumentException instead of reading the wrong data.
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
         int txtValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "txtValue");
         int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
         int logoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "logo");
         int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
         int displayValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDisplayValue");
         int foreColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "foreColor");
         int bgColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
         int imgPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imgPath");
         // Presized to the row count; an empty table yields an empty list, never null.
         ArrayList<DrawCodeBean> list = new ArrayList<>(cursor.getCount());

         while(cursor.moveToNext()) {
            int id = cursor.getInt(idIndex);
            String createTime;
            // Each nullable text column is checked with isNull first, so a NULL cell becomes a
            // null field.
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

            int type = cursor.getInt(typeIndex);
            String logo;
            if (cursor.isNull(logoIndex)) {
               logo = null;
            } else {
               logo = cursor.getString(logoIndex);
            }

            String format;
            if (cursor.isNull(formatIndex)) {
               format = null;
            } else {
               format = cursor.getString(formatIndex);
            }

            int displayValue = cursor.getInt(displayValueIndex);
            String foreColor;
            if (cursor.isNull(foreColorIndex)) {
               foreColor = null;
            } else {
               foreColor = cursor.getString(foreColorIndex);
            }

            String bgColor;
            if (cursor.isNull(bgColorIndex)) {
               bgColor = null;
            } else {
               bgColor = cursor.getString(bgColorIndex);
            }

            String imgPath;
            if (cursor.isNull(imgPathIndex)) {
               imgPath = null;
            } else {
               imgPath = cursor.getString(imgPathIndex);
            }

            // Constructor arguments follow the same ten-column order as the insert binding.
            list.add(new DrawCodeBean(id, createTime, txtValue, type, logo, format, displayValue, foreColor, bgColor, imgPath));
         }

         result = list;
      } finally {
         // The cursor is closed and the query released even when mapping throws.
         cursor.close();
         query.release();
      }

      return result;
   }

   @Override
   public void delete(DrawCodeBean bean) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // handle runs the DELETE bound with the bean's id; a bean whose id matches no row leaves
         // the table unchanged.
         this.__deletionAdapterOfDrawCodeBean.handle(bean);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }
}
