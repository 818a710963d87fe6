/*
 * Mixes an int into a running hash, and reports a failed state check and then returns an
 * unreachable marker value.
 */
package androidx.compose.foundation;

import androidx.compose.ui.internal.InlineClassHelperKt;

import core.UnreachableResult;

public final class HashCombine {
    public static int combine(int value, int hash, int multiplier) {
        // Integer.hashCode of an int is the int itself, so value 3, hash 5, multiplier 31 gives (3
        // + 5) * 31 = 248; overflow wraps silently.
        return (Integer.hashCode(value) + hash) * multiplier;
    }

    public static UnreachableResult b(String message) {
        InlineClassHelperKt.throwIllegalStateExceptionForNullCheck(message);
        return new UnreachableResult();
    }
}
