/*
 * Adapts Og.a to b50.l, casting its argument to String.
 */
package app.bridge;

import com.inmobi.media.Og;

public final class OgFunction implements b50.l {
    @Override
    public final Object invoke(Object obj) {
        return Og.a((String) obj);
    }
}
