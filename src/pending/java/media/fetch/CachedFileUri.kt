/*
 * Fetches the request's file, stores it under cacheKey when the engine has a cache, and returns
 * its file Uri or the fetch error.
 */
package media.fetch

import android.net.Uri
import androidx.core.net.toUri
import media.model.ImageRequest

internal suspend fun cachedFileUri(
    engine: ImageEngine,
    request: ImageRequest,
    cacheKey: Any,
): Result<Uri> {
    val fileResult = engine.fetchFile(request)
    val file = fileResult.getOrNull()
    return if (file != null) {
        engine.cache.value?.store(file, cacheKey)
        Result.success(file.toUri())
    } else {
        Result.failure(fileResult.exceptionOrNull() ?: Exception("Unknown error"))
    }
}
