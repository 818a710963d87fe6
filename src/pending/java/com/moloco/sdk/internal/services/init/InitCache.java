/*
 * Declares the init-result cache. loadCachedInit takes an app key and a MediationInfo in
 * continuation-passing form, and clearAll is marked as exposed for tests. Both return a nullable
 * Object.
 */
package com.moloco.sdk.internal.services.init;

import androidx.annotation.VisibleForTesting;

import com.moloco.sdk.publisher.MediationInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InitCache {
    @Nullable
    Object loadCachedInit(@NotNull String appKey, @NotNull MediationInfo mediationInfo, @NotNull ContinuationImpl continuation);

    @VisibleForTesting(otherwise = 5)
    @Nullable
    Object clearAll(@NotNull Continuation<? super Unit> continuation);
}
