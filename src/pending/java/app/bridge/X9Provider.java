/*
 * Wraps x9_2.b() as an a_2 whose invoke makes the call afresh each time.
 */
package app.bridge;

import functions.a_2;

import com.inmobi.media.x9_2;

public final class X9Provider implements a_2 {
    @Override
    public final Object invoke() {
        return x9_2.b();
    }
}
