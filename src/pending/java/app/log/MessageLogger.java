/*
 * Logs the prefix joined with the text as a debug message under the given tag.
 */
package app.log;

import com.lormetix.adn.util.Log;

public final class MessageLogger {

    public static void log(String prefix, String txt, String tag) {
        Log.d(tag, new StringBuilder(prefix).append(txt).toString());
    }
}
