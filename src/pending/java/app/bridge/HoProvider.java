/*
 * Wraps Ho.a() as an a_2 whose invoke makes the call afresh each time.
 */
package app.bridge;

import functions.a_2;

import com.inmobi.media.Ho;

public final class HoProvider implements a_2 {
    @Override
    public final Object invoke() {
        return Ho.a();
    }
}
