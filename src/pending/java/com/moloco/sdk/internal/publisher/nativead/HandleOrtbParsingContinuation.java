/*
 * Saves and restores the state of NativeAdLoader.handleOrtbParsing around its suspension, storing
 * intermediate values in loader and adResponse.
 */
package com.moloco.sdk.internal.publisher.nativead;

import m40.s_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@t40.f_2(c = "com.moloco.sdk.internal.publisher.nativead.NativeAdLoader", f = "NativeAdLoader.kt", l = 175, m = "handleOrtbParsing-BWLJW6A")
public final class HandleOrtbParsingContinuation extends t40.d {
    public Object loader;
    public Object adResponse;
    public Object markup;
    public final NativeAdLoader result;
    public int state;

    public HandleOrtbParsingContinuation(NativeAdLoader nativeAdLoader, t40.d continuation) {
        super(continuation);
        this.result = nativeAdLoader;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // The value the suspended call resumed with is kept in markup for the re-entered method.
        this.markup = obj;
        this.state |= Integer.MIN_VALUE;
        Object outcome = NativeAdLoader.handleOrtbParsing(this.result, null, null, null, this);
        // Results other than the suspension marker are wrapped in s_2.
        return outcome == s40.a_2.COROUTINE_SUSPENDED ? outcome : new s_2<>(outcome);
    }
}
