package util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Scan records whose soft delete is being written: id -> {fileId, deletedAt}.
 */
public class ScanDeleteTracker {

    private static final Map<Integer, long[]> pending = new ConcurrentHashMap<>();

    public static void markPending(int id, int fileId, long deletedAt) {
        pending.put(id, new long[]{fileId, deletedAt});
    }

    public static void clearPending(int id) {
        pending.remove(id);
    }
}
