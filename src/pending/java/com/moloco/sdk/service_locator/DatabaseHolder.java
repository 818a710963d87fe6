/*
 * Exposes one process-wide Lazy database whose initializer, androidx.sqlite.db.framework.d(1),
 * runs once on the first getValue().
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class DatabaseHolder {
    @NotNull
    public static final Lazy database = LazyKt.lazy(new androidx.sqlite.db.framework.d(1));
}
