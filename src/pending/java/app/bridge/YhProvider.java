/*
 * Wraps yh_2.a() as an a_2 whose invoke makes the call afresh each time.
 */
package app.bridge;

import functions.a_2;

import com.inmobi.media.yh_2;

public final class YhProvider implements a_2 {
    @Override
    public final Object invoke() {
        return yh_2.a();
    }
}
