/*
 * Holds an ordered map and a context so L5.a can receive both when this Runnable runs.
 */
package app.bridge;

import com.inmobi.media.L5;

public final class L5Task implements Runnable {
    public final java.util.Map entries;
    public final android.content.Context context;

    /**
     * The LinkedHashMap keeps insertion order; only its reference is stored, so edits made before
     * run are visible then.
     */
    public L5Task(java.util.LinkedHashMap linkedHashMap, android.content.Context context) {
        this.entries = linkedHashMap;
        this.context = context;
    }

    @Override
    public final void run() {
        L5.a(entries, context);
    }
}
