/*
 * Initializer that assembles the media download stack. A chunked downloader and a MediaStore, both
 * built from the shared state provider, download service and network client, are handed to
 * MediaDownloader together with the media config and an Android context wrapper.
 * MediaServiceLocator.mediaDownloader runs it lazily, so this wiring happens once.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.ConfigProvider;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.ChunkedMediaDownloaderImpl;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaContextProvider;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaDownloader;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaStore;

import kotlin.jvm.functions.Function0;

public final class MediaDownloaderFactory implements Function0 {
    @Override
    public final Object invoke() {
        // Both calls to getMediaConfig read the same lazy value, so the chunked downloader and
        // MediaDownloader share one MediaConfig instance.
        ChunkedMediaDownloaderImpl chunkedDownloader = new ChunkedMediaDownloaderImpl(
            MediaServiceLocator.getMediaConfig(),
            (ConfigProvider) ServiceLocator.sharedStateProvider.getValue(),
            DownloadServiceLocator.getDownloadService(),
            NetworkServiceLocator.getNetworkClient()
        );
        return new MediaDownloader(
            MediaServiceLocator.getMediaConfig(),
            new MediaStore(
                (ConfigProvider) ServiceLocator.sharedStateProvider.getValue(),
                DownloadServiceLocator.getDownloadService(),
                NetworkServiceLocator.getNetworkClient()
            ),
            chunkedDownloader,
            new MediaContextProvider(
                com.moloco.sdk.internal.android_context.ContextProvider.getContext(null)
            )
        );
    }
}
