/*
 * Holds LoadCallback processors as weak keys, so the map does not keep them alive, and looks one
 * up by id under the class lock.
 */
package app.vast.ui;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.WeakHashMap;

public final class ProcessorRegistry {
    public static final WeakHashMap<LoadCallback, Object> processors = new WeakHashMap<>();

    @Nullable
    public synchronized static LoadCallback findProcessor(@Nullable String str) {
        // A null or empty id returns null immediately. Otherwise the first processor whose id
        // equals the string is returned, following the map's unordered iteration, so duplicates
        // resolve arbitrarily.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        for (Map.Entry<LoadCallback, Object> entry : processors.entrySet()) {
            LoadCallback processor = entry.getKey();
            if (processor.id.equals(str)) {
                return processor;
            }
        }
        return null;
    }

}
