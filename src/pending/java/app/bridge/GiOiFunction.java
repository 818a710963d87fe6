/*
 * Adapts gi_2.c to b50.l, casting its argument to oi_2.
 */
package app.bridge;

import com.inmobi.media.gi_2;
import com.inmobi.media.oi_2;

public final class GiOiFunction implements b50.l {
    @Override
    public final Object invoke(Object obj) {
        return gi_2.c((oi_2) obj);
    }
}
