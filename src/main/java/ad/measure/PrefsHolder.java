package ad.measure;

import android.content.SharedPreferences;

/**
 * Holds a SharedPreferences instance.
 */
public final class PrefsHolder {

    /**
     * The held SharedPreferences instance.
     */
    public final SharedPreferences prefs;

    /**
     * Constructs a new PrefsHolder with the specified SharedPreferences.
     *
     * @param prefs The SharedPreferences instance to hold.
     */
    public PrefsHolder(SharedPreferences prefs) {
        // The instance is stored as given, with no null check.
        this.prefs = prefs;
    }
}
