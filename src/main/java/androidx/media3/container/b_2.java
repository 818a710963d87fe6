/*
 * Returns total minus (factor1 + factor2) * offset; factors 2 and 3, offset 4, total 30 give 10.
 */
package androidx.media3.container;

public final class b_2 {
    public static int a(int factor1, int factor2, int offset, int total) {
        return total - (factor1 + factor2) * offset;
    }
}
