/*
 * Wraps an integer code in an immutable value object and predefines ten shared instances of it.
 * toString returns only the decimal digits, so a code can be placed straight into text.
 */
package app.vast.ui;

import androidx.annotation.NonNull;

public final class ErrorCode {

    @NonNull
    public static final ErrorCode CODE_100 = new ErrorCode(100);

    @NonNull
    public static final ErrorCode CODE_101 = new ErrorCode(101);

    @NonNull
    public static final ErrorCode CODE_300 = new ErrorCode(300);

    @NonNull
    public static final ErrorCode CODE_301 = new ErrorCode(301);

    @NonNull
    public static final ErrorCode CODE_302 = new ErrorCode(302);

    @NonNull
    public static final ErrorCode CODE_303 = new ErrorCode(303);

    @NonNull
    public static final ErrorCode CODE_403 = new ErrorCode(403);

    @NonNull
    public static final ErrorCode CODE_405 = new ErrorCode(405);

    @NonNull
    public static final ErrorCode CODE_600 = new ErrorCode(600);

    @NonNull
    public static final ErrorCode CODE_900 = new ErrorCode(900);

    /**
     * Set once in the constructor. Instances besides the constants can be created with any int,
     * including zero or negative values.
     */
    public final int code;

    public ErrorCode(int i) {
        this.code = i;
    }

    @Override
    @NonNull
    public final String toString() {
        return code + "";
    }
}
