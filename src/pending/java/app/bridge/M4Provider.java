/*
 * Wraps M4.b() as an a_2 whose invoke makes the call afresh each time.
 */
package app.bridge;

import functions.a_2;

import com.inmobi.media.M4;

public final class M4Provider implements a_2 {
    @Override
    public final Object invoke() {
        return M4.b();
    }
}
