/*
 * Fetches the request's file through the engine, decodes it on the IO dispatcher, and caches the
 * file only when decoding yields a Bitmap.
 */
package media.fetch

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.withContext
import media.files.isValidFile
import media.model.ImageRequest

internal suspend fun decodeBitmap(
    engine: ImageEngine,
    request: ImageRequest,
    cacheKey: Any,
    decodeOptions: BitmapFactory.Options,
): Result<Bitmap> {
    val fileResult = engine.fetchFile(request)
    val file = fileResult.getOrNull()
    val bitmap = withContext(engine.dispatchers.io()) {
        // Missing, invalid or zero-length files skip decoding, and a decode exception becomes null
        // instead of propagating.
        file?.takeIf { it.isValidFile() && it.length() > 0 }?.runCatching {
            BitmapFactory.decodeFile(path, decodeOptions)
        }?.getOrDefault(null)
    }
    return if (file != null && bitmap != null) {
        engine.cache.value?.store(file, cacheKey)
        Result.success(bitmap)
    } else {
        // A fetched file that fails to decode leaves fileResult without an exception, so the
        // generic error is returned.
        Result.failure(
            fileResult.exceptionOrNull() ?: Exception("Unknown error")
        )
    }
}
