package util;

import com.lanletia.barcode.scanner.database.BCDataBase;

public class FileHelper {

    /**
     * Moves the file and its live scans to the recycle bin under one stamp, the deletedAt that
     * restoring the file matches its scans by.
     */
    public static void deleteFileSoft(int fileId) {
        long deletedAt = System.currentTimeMillis();
        BCDataBase db = BCDataBase.Companion.getInstance();
        db.getFilesDao().markDeleted(fileId, deletedAt);
        db.getFileBeanDao().softDeleteByFileId(fileId, deletedAt);
    }
}
