/*
 * Adapts gi_2.a to b50.l, casting its argument to JSONObject, so any other type throws
 * ClassCastException.
 */
package app.bridge;

import com.inmobi.media.gi_2;

import org.json.JSONObject;

public final class GiJsonFunction implements b50.l {
    @Override
    public final Object invoke(Object obj) {
        return gi_2.a((JSONObject) obj);
    }
}
