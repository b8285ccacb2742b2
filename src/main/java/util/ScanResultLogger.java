/*
 * Writes debug-level lines under one tag when a scan record's delete starts and ends, and when a
 * file is deleted, each tagged with its ids.
 */
package util;

import android.util.Log;

public class ScanResultLogger {

    private static final String TAG = "ScanResultLogger";

    public static void logDeleteStart(int id, int fileId, long deletedAt) {
        Log.d(TAG, "delete start id=" + id + " fileId=" + fileId + " deletedAt=" + deletedAt);
    }

    public static void logDeleteEnd(int id) {
        Log.d(TAG, "delete end id=" + id);
    }

    public static void logFileDelete(int fileId) {
        Log.d(TAG, "file delete fileId=" + fileId);
    }
}
