/*
 * Defers c_2.a(store, settings) until invoke, recomputing it on every call since nothing here
 * caches the result.
 */
package app.bridge;

import functions.a_2;

import com.inmobi.media.c_2;
import com.inmobi.media.u5_2;
import com.inmobi.media.w5_2;

public final class CaProvider implements a_2 {
    public final c_2 store;
    public final u5_2 settings;

    /**
     * settings arrives as w5_2 and is held as u5_2.
     */
    public CaProvider(c_2 store, w5_2 settings) {
        this.store = store;
        this.settings = settings;
    }

    @Override
    public final Object invoke() {
        return c_2.a(store, settings);
    }
}
