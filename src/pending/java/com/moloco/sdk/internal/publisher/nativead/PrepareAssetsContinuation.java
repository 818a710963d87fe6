/*
 * Resumes NativeAdLoader.prepareAssets after a suspension by storing the resume value, flagging
 * state and calling prepareAssets again with this continuation.
 */
package com.moloco.sdk.internal.publisher.nativead;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@t40.f_2(c = "com.moloco.sdk.internal.publisher.nativead.NativeAdLoader", f = "NativeAdLoader.kt", l = 286, m = "prepareAssets-8Mi8wO0")
public final class PrepareAssetsContinuation extends t40.d {
    public Object result;
    public final NativeAdLoader adRequest;
    public int state;

    public PrepareAssetsContinuation(NativeAdLoader nativeAdLoader, t40.d continuation) {
        super(continuation);
        this.adRequest = nativeAdLoader;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // The outcome is returned as is, without an s_2 wrapper.
        return this.adRequest.prepareAssets(null, 0L, this);
    }
}
