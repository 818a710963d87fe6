/*
 * Adapts gi_2.a to the two-argument p, casting the first argument to String and the second to Map.
 */
package app.bridge;

import functions.p;

import com.inmobi.media.gi_2;

import java.util.Map;

public final class GiMapFunction implements p {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return gi_2.a((String) obj, (Map) obj2);
    }
}
