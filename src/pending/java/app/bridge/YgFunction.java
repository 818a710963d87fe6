/*
 * Adapts Yg.a to b50.l, casting its argument to Zg.
 */
package app.bridge;

import com.inmobi.media.Yg;
import com.inmobi.media.Zg;

public final class YgFunction implements b50.l {
    @Override
    public final Object invoke(Object obj) {
        return Yg.a((Zg) obj);
    }
}
