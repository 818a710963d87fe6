/*
 * Static front end for a TaggedLogger tagged "VastLog". logDebug and logError differ only in the
 * number passed as the third argument to log: 1 for debug, 4 for error.
 */
package app.vast.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.TaggedLogger;

public final class VastLog {

    public static final TaggedLogger logger = new TaggedLogger("VastLog");

    public static void logDebug(@NonNull String message, @Nullable String details, @Nullable Object... args) {
        logger.log(message, details, 1, args);
    }

    public static void logError(@NonNull String message, @Nullable String details, @Nullable Object... args) {
        logger.log(message, details, 4, args);
    }
}
