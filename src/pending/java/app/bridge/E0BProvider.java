/*
 * Wraps E0.b() as an a_2 whose invoke makes the call afresh each time.
 */
package app.bridge;

import functions.a_2;

import com.inmobi.media.E0;

public final class E0BProvider implements a_2 {
    @Override
    public final Object invoke() {
        return E0.b();
    }
}
