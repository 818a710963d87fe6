/*
 * Declares retry scheduling: scheduleTask takes InitTaskParams and a delay, and schedule takes
 * only a delay.
 */
package com.moloco.sdk.internal.services.init;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InitRetryScheduler {
    @Nullable
    Unit scheduleTask(@NotNull InitTaskParams initTaskParams, long delay);

    @Nullable
    Unit schedule(long delay);
}
