/*
 * Caches the CrashHandler built by CrashReporterProvider in one Lazy, so the crash chain is
 * assembled once, on first access.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class CrashHolder {
    @NotNull
    public static final Lazy crashReporterProvider = LazyKt.lazy(new CrashReporterProvider());
}
