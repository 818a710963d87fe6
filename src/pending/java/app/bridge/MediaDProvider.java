/*
 * Wraps z5_2.D() as an a_2 whose invoke makes the call afresh each time.
 */
package app.bridge;

import functions.a_2;

public final class MediaDProvider implements a_2 {
    @Override
    public final Object invoke() {
        return com.inmobi.media.z5_2.D();
    }
}
