/*
 * Adapts Mh.a to b50.l, casting its argument to I2.
 */
package app.bridge;

import com.inmobi.media.I2;
import com.inmobi.media.Mh;

public final class MhFunction implements b50.l {
    @Override
    public final Object invoke(Object obj) {
        return Mh.a((I2) obj);
    }
}
