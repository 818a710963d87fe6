/*
 * Wraps Je.d() as an a_2 whose invoke makes the call afresh each time.
 */
package app.bridge;

import functions.a_2;

import com.inmobi.media.Je;

public final class JeDProvider implements a_2 {
    @Override
    public final Object invoke() {
        return Je.d();
    }
}
