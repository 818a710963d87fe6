/*
 * Resumes NativeAdLoader.load after it suspends, storing the resume value and calling load again
 * with this object in place of its original arguments.
 */
package com.moloco.sdk.internal.publisher.nativead;

import m40.s_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@t40.f_2(c = "com.moloco.sdk.internal.publisher.nativead.NativeAdLoader", f = "NativeAdLoader.kt", l = 99, m = "load-BWLJW6A")
public final class LoadContinuation extends t40.d {
    public Object result;
    public final NativeAdLoader markup;
    public int state;

    public LoadContinuation(NativeAdLoader nativeAdLoader, t40.d continuation) {
        super(continuation);
        this.markup = nativeAdLoader;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the sign bit of state lets load tell a resumption from a first call.
        this.state |= Integer.MIN_VALUE;
        Object outcome = this.markup.load(null, null, null, this);
        // Completed outcomes come back boxed in s_2.
        return outcome == s40.a_2.COROUTINE_SUSPENDED ? outcome : new s_2<>(outcome);
    }
}
