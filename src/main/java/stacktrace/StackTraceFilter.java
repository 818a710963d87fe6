/*
 * A step that takes an array of stack frames and returns a filtered array.
 */
package stacktrace;

public interface StackTraceFilter {

    StackTraceElement[] filter(StackTraceElement[] elements);
}
