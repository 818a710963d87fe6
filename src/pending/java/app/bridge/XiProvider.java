/*
 * Wraps xi_2.a() as an a_2 whose invoke makes the call afresh each time.
 */
package app.bridge;

import functions.a_2;

import com.inmobi.media.xi_2;

public final class XiProvider implements a_2 {
    @Override
    public final Object invoke() {
        return xi_2.a();
    }
}
