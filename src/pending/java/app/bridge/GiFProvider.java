/*
 * Wraps gi_2.f() as an a_2 whose invoke makes the call afresh each time.
 */
package app.bridge;

import functions.a_2;

import com.inmobi.media.gi_2;

public final class GiFProvider implements a_2 {
    @Override
    public final Object invoke() {
        return gi_2.f();
    }
}
