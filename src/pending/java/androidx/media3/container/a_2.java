/*
 * Adds offset to e_2.b(value), then multiplies that sum by scalar.
 */
package androidx.media3.container;

import rp.e_2;

public final class a_2 {
    public static int a(int offset, int scalar, long value) {
        return (e_2.b(value) + offset) * scalar;
    }
}
