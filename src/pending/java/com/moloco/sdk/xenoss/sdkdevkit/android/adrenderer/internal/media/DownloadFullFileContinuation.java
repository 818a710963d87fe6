/*
 * Kotlin coroutine continuation that carries the suspended state of
 * ChunkedMediaDownloaderImpl.downloadFullFile between suspension points. The L$ fields hold its
 * saved locals, label holds the resume point, and result holds the value delivered on resumption.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.ChunkedMediaDownloaderImpl", f = "ChunkedMediaDownloader.kt", l = {294, 294}, m = "downloadFullFile")
public final class DownloadFullFileContinuation extends ContinuationImpl {
    public ChunkedMediaDownloaderImpl L$0;
    public File L$1;
    public x20.c_2 L$2;
    public Object result;
    public int label;
    public final ChunkedMediaDownloaderImpl this$0;

    public DownloadFullFileContinuation(ChunkedMediaDownloaderImpl chunkedMediaDownloaderImpl, ContinuationImpl _completion) {
        super(_completion);
        this.this$0 = chunkedMediaDownloaderImpl;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object $result) {
        // Stores the delivered value and sets label's sign bit, the coroutine convention that
        // marks this object as a resumption so downloadFullFile continues from its saved state
        // rather than starting over.
        this.result = $result;
        label |= Integer.MIN_VALUE;
        return ChunkedMediaDownloaderImpl.downloadFullFile(this$0, null, null, this);
    }
}
