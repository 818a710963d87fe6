/*
 * Keeps one lazily built ConfigServiceImpl. Its initializer runs on the first getValue(), and
 * later calls return the cached instance.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ConfigHolder {
    @NotNull
    public static final Lazy configProvider = LazyKt.lazy(new ConfigProvider());
}
