/*
 * Wraps e_2.a() as an a_2 whose invoke returns that call's result each time.
 */
package app.bridge;

import functions.a_2;

public final class AeProvider implements a_2 {
    @Override
    public final Object invoke() {
        return com.inmobi.media.e_2.a();
    }
}
