/*
 * Holds init-related singletons: a volatile SdkInstance slot and three Lazy providers, each built
 * once on first access.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.material.s6_2;
import androidx.compose.runtime.internal.StabilityInferred;

import com.moloco.sdk.internal.SdkInstance;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class InitServiceHolder {
    /**
     * Volatile, so a value written on one thread is seen by readers on other threads. It stays
     * null until something assigns it.
     */
    @Nullable
    public static volatile SdkInstance sdkInstance;

    @NotNull
    public static final InitServiceHolder INSTANCE = new InitServiceHolder();

    @NotNull
    public static final Lazy initServiceProvider = LazyKt.lazy(new InitServiceProvider());

    @NotNull
    public static final Lazy initStateProvider = LazyKt.lazy(new androidx.compose.runtime.retain.b_2(1));

    @NotNull
    public static final Lazy shutdownProvider = LazyKt.lazy(new s6_2(2));
}
