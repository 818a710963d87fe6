/*
 * Adapts y3_2.a to b50.l, casting its argument to I2.
 */
package app.bridge;

import com.inmobi.media.I2;

public final class Y3Function implements b50.l {
    @Override
    public final Object invoke(Object obj) {
        return com.inmobi.media.y3_2.a((I2) obj);
    }
}
