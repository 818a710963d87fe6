/*
 * Wraps Tj.a() as an a_2 whose invoke makes the call afresh each time.
 */
package app.bridge;

import functions.a_2;

import com.inmobi.media.Tj;

public final class TjProvider implements a_2 {
    @Override
    public final Object invoke() {
        return Tj.a();
    }
}
