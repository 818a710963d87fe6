/*
 * Keeps the suspended state of NativeAdLoader.handleAssetsFetching across its suspension points;
 * the fields hold the listener, bid response model and intermediate values, and invokeSuspend
 * records the resume value and re-enters the method with this object.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.internal.ortb.model.BidResponseModel;
import com.moloco.sdk.internal.publisher.AdLoadListener;

import m40.s_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@t40.f_2(c = "com.moloco.sdk.internal.publisher.nativead.NativeAdLoader", f = "NativeAdLoader.kt", l = {189, 202, 209}, m = "handleAssetsFetching-yxL6bBk")
public final class HandleAssetsFetchingContinuation extends t40.d {
    public AdLoadListener listener;
    public Object loader;
    public BidResponseModel markup;
    public Object result;
    public int state;
    public final NativeAdLoader nativeAdLoader;

    public HandleAssetsFetchingContinuation(NativeAdLoader nativeAdLoader, t40.d continuation) {
        super(continuation);
        this.nativeAdLoader = nativeAdLoader;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The top bit flags this continuation as resuming rather than starting fresh.
        this.state |= Integer.MIN_VALUE;
        Object outcome = this.nativeAdLoader.handleAssetsFetching(null, null, null, 0L, this);
        // A suspension marker passes straight through; any other outcome is wrapped in s_2 before
        // reaching the resumer.
        return outcome == s40.a_2.COROUTINE_SUSPENDED ? outcome : new s_2<>(outcome);
    }
}
