/*
 * Provides one static method that takes no arguments and has an empty body.
 */
package lormetix.bridge;

public final class NoOpHelper {
    public static void noOp() {
    }
}
