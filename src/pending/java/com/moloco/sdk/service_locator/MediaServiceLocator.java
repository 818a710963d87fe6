/*
 * Media config and downloader, each built on first access and then reused.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaConfig;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class MediaServiceLocator {

    @NotNull
    public static final Lazy mediaConfig = LazyKt.lazy(new MediaConfigFactory());

    @NotNull
    public static final Lazy mediaDownloader = LazyKt.lazy(new MediaDownloaderFactory());

    /**
     * The first call runs MediaConfigFactory, which in turn initialises
     * ConfigHolder.configProvider; later calls return the cached config.
     */
    @NotNull
    public static MediaConfig getMediaConfig() {
        return (MediaConfig) mediaConfig.getValue();
    }
}
