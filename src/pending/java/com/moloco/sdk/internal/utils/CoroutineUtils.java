/*
 * Runs block under guard without entering the guard twice in one coroutine. The first call adds a
 * GuardContextElement to the context and runs LockedBlock through withContext. Any nested call
 * that finds that element already present runs block directly.
 */
package com.moloco.sdk.internal.utils;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoroutineUtils {
    @Nullable
    public static final Object runUnlessKeyPresent(@NotNull w50.a_2 guard, @NotNull Function1 block, @NotNull ContinuationImpl continuation) {
        // The context lookup compares keys with equals, so this freshly built key finds an outer
        // element only when GuardContextKey equality matches the two.
        GuardContextKey guardContextKey = new GuardContextKey(guard);
        // Already inside this guard: run the block directly instead of entering it again
        if (continuation.getContext().get(guardContextKey) != null) {
            return block.invoke(continuation);
        }
        return BuildersKt.withContext(new GuardContextElement(guardContextKey), new LockedBlock(guard, block, null), continuation);
    }
}
