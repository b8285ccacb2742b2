package config;

/**
 * Switches read at run time, and the result codes the batch detail screen returns.
 */
public final class RuntimeFlags {
    public static boolean skipAds = false;
    public static boolean enabled = true;
    public static final int RESULT_SAVED = 101;
    public static final int RESULT_DELETED = 102;
    /**
     * Above this many code matches the search heading shows the limit with a plus sign.
     */
    public static final int searchResultLimit = 100;

    private RuntimeFlags() {
    }
}
