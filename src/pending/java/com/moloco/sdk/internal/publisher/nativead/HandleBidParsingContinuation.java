/*
 * Holds the state of NativeAdLoader.handleBidParsing between suspensions and resumes it; adRequest
 * holds an AcmMetrics and bidResponse holds an AdLoadListener.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.acm.AcmMetrics;
import com.moloco.sdk.internal.publisher.AdLoadListener;

import m40.s_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@t40.f_2(c = "com.moloco.sdk.internal.publisher.nativead.NativeAdLoader", f = "NativeAdLoader.kt", l = {143, 159}, m = "handleBidParsing-BWLJW6A")
public final class HandleBidParsingContinuation extends t40.d {
    public AcmMetrics adRequest;
    public AdLoadListener bidResponse;
    public Object loader;
    public Object markup;
    public final NativeAdLoader result;
    public int state;

    public HandleBidParsingContinuation(NativeAdLoader nativeAdLoader, t40.d continuation) {
        super(continuation);
        this.result = nativeAdLoader;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.markup = obj;
        this.state |= Integer.MIN_VALUE;
        // The static method gets the loader explicitly and placeholder nulls, reading its real
        // inputs back from this object.
        Object outcome = NativeAdLoader.handleBidParsing(this.result, null, null, null, this);
        // A finished result is boxed in s_2, while the suspension marker is returned unchanged.
        return outcome == s40.a_2.COROUTINE_SUSPENDED ? outcome : new s_2<>(outcome);
    }
}
