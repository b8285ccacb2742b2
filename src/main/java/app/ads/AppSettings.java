/*
 * Holds app-wide settings in one lazily created instance; userAgreed is the only field that can
 * change, starting false.
 */
package app.ads;

public class AppSettings {
    public static volatile AppSettings sInstance;

    public final boolean analyticsEnabled = true;

    public final boolean debugMode = false;

    public final boolean enabled = true;

    public boolean userAgreed = false;

    public AppSettings() {
    }

    public static AppSettings getInstance() {
        // Double-checked locking: the volatile field lets other threads see the instance only once
        // it is fully built.
        if (sInstance == null) {
            synchronized (AppSettings.class) {
                if (sInstance == null) {
                    sInstance = new AppSettings();
                }
            }
        }
        return sInstance;
    }

    public boolean isUserAgreed() {
        return userAgreed;
    }
}
