/*
 * Declares getIdentifier, a continuation-passing lookup that takes a ContinuationImpl and returns
 * a nullable Object.
 */
package com.moloco.sdk.internal.services.usertracker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserTrackerService {
    @Nullable
    Object getIdentifier(@NotNull ContinuationImpl continuation);
}
