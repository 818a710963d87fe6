/*
 * Wraps Oi.a() as an a_2 whose invoke makes the call afresh each time.
 */
package app.bridge;

import functions.a_2;

import com.inmobi.media.Oi;

public final class OiProvider implements a_2 {
    @Override
    public final Object invoke() {
        return Oi.a();
    }
}
