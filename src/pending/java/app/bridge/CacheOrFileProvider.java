/*
 * Supplies, depending on kind, either the result of d.b applied to a held a_2 or the File for
 * app_closed.json inside an events folder under the app cache directory. The kind chosen at
 * construction fixes which type source must be.
 */
package app.bridge;

import appclose.AppCloseStore;

import functions.a_2;

import com.inmobi.media.d;

import java.io.File;

public final class CacheOrFileProvider implements a_2 {
    /**
     * 0 selects d.b; every other value, negative ones included, selects the cache-file branch.
     */
    public final int kind;
    public final Object source;

    public CacheOrFileProvider(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // source must be an a_2 here, or the cast throws ClassCastException.
                return d.b((a_2) this.source);
            default:
                // source must be an AppCloseStore here; its context supplies the cache directory.
                File cacheDir = ((AppCloseStore) this.source).context.getCacheDir();
                File file = new File(cacheDir, "events");
                if (!file.exists()) {
                    // Creates the events folder, and any missing parents, only when it is absent.
                    file.mkdirs();
                }
                // Only the File path is returned; the JSON file itself is not created here.
                return new File(file, "app_closed.json");
        }
    }
}
