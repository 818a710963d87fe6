/*
 * Recycles a bitmap, discarding any exception that recycle throws.
 */
package app.view.util

import android.graphics.Bitmap

internal fun Bitmap.recycleQuietly() {
    runCatching {
        recycle()
    }
}
