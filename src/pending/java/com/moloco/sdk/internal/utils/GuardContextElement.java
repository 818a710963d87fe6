/*
 * Acts as a coroutine context entry whose key is a GuardContextKey, so code can test whether the
 * guard is already active in the current context. get, minusKey and plus defer to the standard
 * Element defaults.
 */
package com.moloco.sdk.internal.utils;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class GuardContextElement implements CoroutineContext.Element {
    @NotNull
    public final GuardContextKey key;

    public GuardContextElement(@NotNull GuardContextKey guardContextKey) {
        this.key = guardContextKey;
    }

    @Override
    public final <R> R fold(R initial, @NotNull Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        // Folds over just this one element: the operation runs once, with the initial value and
        // this.
        return operation.invoke(initial, this);
    }

    @Override
    @Nullable
    public final <E extends CoroutineContext.Element> E get(@NotNull CoroutineContext.Key<E> contextKey) {
        // Returns this element only when the requested key equals this.key, and otherwise returns
        // null.
        return CoroutineContext.Element.DefaultImpls.get(this, contextKey);
    }

    @Override
    public final CoroutineContext.Key getKey() {
        return this.key;
    }

    @Override
    @NotNull
    public final CoroutineContext minusKey(@NotNull CoroutineContext.Key<?> contextKey) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, contextKey);
    }

    @Override
    @NotNull
    public final CoroutineContext plus(@NotNull CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}
