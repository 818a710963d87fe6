/*
 * Maps a download exception to a Failure.ErrorType singleton by testing its class in a fixed
 * order; anything unmatched, including null, becomes OtherError.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.jetbrains.annotations.NotNull;

public final class MediaErrorMapper {

    @NotNull
    public static final DownloadResult.Failure.ErrorType toErrorType(@NotNull Exception e) {
        // Order matters: UnknownHostException, SocketException and SSLHandshakeException all
        // extend IOException, so they must be tested before the IOException branch. For example,
        // an UnknownHostException yields UnknownHostError, but with IOException tested first it
        // would yield IoError.
        if (e instanceof UnknownHostException) {
            return DownloadResult.Failure.ErrorType.UnknownHostError.INSTANCE;
        } else if (e instanceof SocketException) {
            return DownloadResult.Failure.ErrorType.SocketError.INSTANCE;
        } else if (e instanceof SSLHandshakeException) {
            return DownloadResult.Failure.ErrorType.SslHandshakeError.INSTANCE;
        } else if (e instanceof IOException) {
            return DownloadResult.Failure.ErrorType.IoError.INSTANCE;
        } else if (e instanceof SecurityException) {
            return DownloadResult.Failure.ErrorType.SecurityError.INSTANCE;
        } else if (e instanceof MediaDownloadException) {
            return DownloadResult.Failure.ErrorType.MediaDownloadError.INSTANCE;
        } else if (e instanceof NumberFormatException) {
            return DownloadResult.Failure.ErrorType.NumberFormatError.INSTANCE;
        } else {
            return DownloadResult.Failure.ErrorType.OtherError.INSTANCE;
        }
    }
}
