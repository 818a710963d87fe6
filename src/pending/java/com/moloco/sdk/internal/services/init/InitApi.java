/*
 * Declares the init request as one continuation-passing call that takes an app key, an optional
 * MediationInfo and an AcmRecorder, and returns a nullable Object.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.recorder.AcmRecorder;
import com.moloco.sdk.publisher.MediationInfo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InitApi {
    @Nullable
    Object invoke(@NotNull String appKey, @Nullable MediationInfo mediationInfo, @NotNull AcmRecorder acmRecorder, @NotNull ContinuationImpl continuation);
}
