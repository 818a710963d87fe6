/*
 * Wraps l4_2.a() as an a_2 whose invoke makes the call afresh each time.
 */
package app.bridge;

import functions.a_2;

import com.inmobi.media.l4_2;

public final class L4Provider implements a_2 {
    @Override
    public final Object invoke() {
        return l4_2.a();
    }
}
