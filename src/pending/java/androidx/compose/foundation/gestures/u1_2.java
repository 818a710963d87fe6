/*
 * Maps an h5_2 argument through y2_2.t, and also offers a static hash helper.
 */
package androidx.compose.foundation.gestures;

import androidx.arch.core.util.Function;

import com.applovin.impl.h5_2;
import com.applovin.impl.y2_2;

public final class u1_2 implements Function {
    /**
     * The arithmetic is int and wraps on overflow; for example, ms2 = 5, key = 2 and hashCode = 31
     * give (5 + 2) * 31 = 217.
     */
    public static int a(int key, int hashCode, long ms2) {
        return (Long.hashCode(ms2) + key) * hashCode;
    }

    @Override // androidx.arch.core.util.Function
    public Object apply(Object obj) {
        return y2_2.t((h5_2) obj);
    }
}
