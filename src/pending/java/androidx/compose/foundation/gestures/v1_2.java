/*
 * Casts the argument to Long and returns MouseWheelScrollingLogic$busyReceive$2$job$1.h applied to
 * it.
 */
package androidx.compose.foundation.gestures;

public final class v1_2 implements b50.l {

    @Override
    public final Object invoke(Object l) {
        return MouseWheelScrollingLogic$busyReceive$2$job$1.h((Long) l);
    }
}
