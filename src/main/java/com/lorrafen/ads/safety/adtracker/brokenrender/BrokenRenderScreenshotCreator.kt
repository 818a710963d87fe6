package com.lorrafen.ads.safety.adtracker.brokenrender

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import io.reactivex.Maybe

/**
 * Provides API to create screenshot of the specified [view].
 */
interface BrokenRenderScreenshotCreator {
    /**
     * Returns a Maybe, so callers must handle completion without any bitmap.
     */
    fun createScreenshot(
        activity: Activity,
        view: View
    ): Maybe<Bitmap>
}
