/*
 * Holds one static method, b, which does nothing when called.
 */
package channels;

public final class i0_2 {
    public static void b() {
    }
}
