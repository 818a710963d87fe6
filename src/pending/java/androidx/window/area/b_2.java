/*
 * Function0 whose invoke returns the result of WindowAreaController.a() on each call.
 */
package androidx.window.area;

import functions.Function0;

public final class b_2 implements Function0 {
    @Override
    public final Object invoke() {
        return WindowAreaController.a();
    }
}
