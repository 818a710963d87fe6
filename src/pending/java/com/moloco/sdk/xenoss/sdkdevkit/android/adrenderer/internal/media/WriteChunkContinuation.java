/*
 * Kotlin coroutine continuation holding the suspended state of
 * ChunkedMediaDownloaderImpl.writeChunkToFile. The L$ fields keep its saved locals, label the
 * resume point, and result the value delivered on resumption.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import java.io.File;
import java.io.FileNotFoundException;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.ChunkedMediaDownloaderImpl", f = "ChunkedMediaDownloader.kt", l = {276, 278}, m = "writeChunkToFile")
public final class WriteChunkContinuation extends ContinuationImpl {
    public ChunkedMediaDownloaderImpl L$0;
    public File L$1;
    public io.ktor.utils.io.j L$2;
    public Object result;
    public int label;
    public final ChunkedMediaDownloaderImpl this$0;

    public WriteChunkContinuation(ChunkedMediaDownloaderImpl chunkedMediaDownloaderImpl, ContinuationImpl _completion) {
        super(_completion);
        this.this$0 = chunkedMediaDownloaderImpl;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object $result) {
        // Setting label's sign bit marks this object as a resumption so writeChunkToFile continues
        // from its saved state.
        this.result = $result;
        label |= Integer.MIN_VALUE;
        try {
            return ChunkedMediaDownloaderImpl.writeChunkToFile(this$0, null, null, this);
        } catch (Exception e) {
            throw WriteChunkContinuation.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
