/*
 * Carries the state of NativeAdLoader.fetchAssets across a suspension, keeping loader, request,
 * metrics and the last resume value in its fields.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.acm.AcmMetrics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@t40.f_2(c = "com.moloco.sdk.internal.publisher.nativead.NativeAdLoader", f = "NativeAdLoader.kt", l = 239, m = "fetchAssets-8Mi8wO0")
public final class FetchAssetsContinuation extends t40.d {
    public NativeAdLoader adLoader;
    public String adRequest;
    public AcmMetrics loader;
    public Object markup;
    public final NativeAdLoader result;
    public int state;

    public FetchAssetsContinuation(NativeAdLoader nativeAdLoader, t40.d continuation) {
        super(continuation);
        this.result = nativeAdLoader;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.markup = obj;
        // Setting the top bit of state marks this object as already in use, which the re-entered
        // method can test.
        this.state |= Integer.MIN_VALUE;
        // Placeholder null and 0L arguments are passed, so fetchAssets works from the fields
        // stored on this object.
        return NativeAdLoader.fetchAssets(this.result, null, 0L, this);
    }
}
