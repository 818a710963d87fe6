/*
 * Holds a throwable's message, type and stack frames in final fields, linked through cause to its
 * cause's snapshot, which may be null.
 */
package stacktrace;

import androidx.annotation.Nullable;

public final class ThrowableSnapshot {
    public final String message;
    public final String type;
    public final StackTraceElement[] stackTrace;
    @Nullable
    public final ThrowableSnapshot cause;

    public ThrowableSnapshot(String message, String type, StackTraceElement[] stackTrace, @Nullable ThrowableSnapshot cause) {
        this.message = message;
        this.type = type;
        this.stackTrace = stackTrace;
        this.cause = cause;
    }
}
