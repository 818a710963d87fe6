/*
 * Resolves a Uri for the request through the engine and passes either that Uri or a LoadError to
 * the bridge callback.
 */
package media.fetch

import media.model.ImageRequest
import media.model.LoadError
import media.web.WebViewBridge

internal suspend fun runImageRequest(
    engine: ImageEngine,
    request: ImageRequest,
    cacheKey: Any,
    callback: WebViewBridge.Callback,
) {
    val uriResult = engine.fetchUri(request, cacheKey)
    uriResult.getOrNull()?.let {
        engine.deliverUri(callback, it)
    } ?: engine.deliverError(
        callback,
        LoadError((uriResult.exceptionOrNull() ?: Exception("Unknown error")).message ?: "Unknown error"),
    )
}
