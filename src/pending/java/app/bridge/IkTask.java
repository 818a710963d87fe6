/*
 * Captures an Ik instance and a map so Ik.a can run on both later as a Runnable.
 */
package app.bridge;

import com.inmobi.media.Ik;

import java.util.HashMap;
import java.util.Map;

public final class IkTask implements Runnable {
    public final Ik store;
    public final Map data;

    /**
     * Only the map reference is kept, so entries changed before run are what Ik.a sees.
     */
    public IkTask(Ik store, HashMap hashMap) {
        this.store = store;
        this.data = hashMap;
    }

    @Override
    public final void run() {
        Ik.a(store, data);
    }
}
