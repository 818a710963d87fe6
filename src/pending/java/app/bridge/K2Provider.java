/*
 * Wraps K2.b() as an a_2 whose invoke makes the call afresh each time.
 */
package app.bridge;

import functions.a_2;

import com.inmobi.media.K2;

public final class K2Provider implements a_2 {
    @Override
    public final Object invoke() {
        return K2.b();
    }
}
