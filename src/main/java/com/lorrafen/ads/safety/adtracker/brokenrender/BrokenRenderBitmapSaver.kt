package com.lorrafen.ads.safety.adtracker.brokenrender

import android.content.Context
import android.graphics.Bitmap
import com.lorrafen.ads.safety.log.SafetyLog
import java.io.File

/**
 * Saving debug screenshots is turned off by this flag.
 */
private const val ENABLE_DEBUG_SCREENSHOT_SAVE = false
const val FILE_NAME_ORIGINAL_SCREENSHOT = "broken_render_screenshot_original.png"
const val FILE_NAME_SCALED_SCREENSHOT = "broken_render_screenshot_scaled.png"

/**
 * Saves the broken render check's screenshots as PNG files into the app's files folder, for
 * debugging; does nothing while [ENABLE_DEBUG_SCREENSHOT_SAVE] is off.
 */
class BrokenRenderBitmapSaver(private val context: Context) {

    fun save(bitmap: Bitmap, fileName: String) {
        if (!ENABLE_DEBUG_SCREENSHOT_SAVE) return
        runCatching {
            File(context.filesDir, fileName).outputStream().use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        }.onFailure { SafetyLog.w("[BrokenRender] can't save $fileName", it) }
    }
}
