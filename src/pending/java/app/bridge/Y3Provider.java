/*
 * Wraps y3_2.b() as an a_2 whose invoke makes the call afresh each time.
 */
package app.bridge;

import functions.a_2;

public final class Y3Provider implements a_2 {
    @Override
    public final Object invoke() {
        return com.inmobi.media.y3_2.b();
    }
}
