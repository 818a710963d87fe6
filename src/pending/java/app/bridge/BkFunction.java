/*
 * Adapts bk_2.a to the one-argument b50.l, casting its argument to I2.
 */
package app.bridge;

import com.inmobi.media.I2;
import com.inmobi.media.bk_2;

public final class BkFunction implements b50.l {
    @Override
    public final Object invoke(Object obj) {
        return bk_2.a((I2) obj);
    }
}
