/*
 * Wraps Ba.a() as an a_2 whose invoke returns that call's result each time.
 */
package app.bridge;

import functions.a_2;

import com.inmobi.media.Ba;

public final class BaProvider implements a_2 {
    @Override
    public final Object invoke() {
        return Ba.a();
    }
}
