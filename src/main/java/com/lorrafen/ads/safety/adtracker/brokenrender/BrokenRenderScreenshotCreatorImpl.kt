/*
 * Captures what a view currently shows on screen as a Bitmap. PixelCopy reads the window surface
 * rather than redrawing the view, and the result is wrapped as a Maybe that yields the bitmap or
 * nothing.
 */
package com.lorrafen.ads.safety.adtracker.brokenrender

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import androidx.annotation.RequiresApi
import io.reactivex.Maybe

/**
 * Copies the [view]'s area of the activity window's pixels (PixelCopy, API 26); completes empty
 * when the view has no size or the copy fails.
 */
@RequiresApi(Build.VERSION_CODES.O)
class BrokenRenderScreenshotCreatorImpl : BrokenRenderScreenshotCreator {

    override fun createScreenshot(activity: Activity, view: View): Maybe<Bitmap> =
        Maybe.create { emitter ->
            if (view.width <= 0 || view.height <= 0) {
                // createBitmap rejects a zero width or height, so a view that has not been laid
                // out ends empty.
                emitter.onComplete()
                return@create
            }
            // Uses window coordinates, since the copy's source rect is taken from the activity
            // window's surface.
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // For example, a 300x250 view at (20, 100) copies Rect(20, 100, 320, 350).
            val area = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
            // The result callback runs on the main thread through a new handler on the main
            // looper.
            PixelCopy.request(activity.window, area, bitmap, { result ->
                if (result == PixelCopy.SUCCESS) {
                    emitter.onSuccess(bitmap)
                } else {
                    // A failed copy recycles the bitmap at once, since no subscriber receives it.
                    bitmap.recycle()
                    emitter.onComplete()
                }
            }, Handler(Looper.getMainLooper()))
        }
}
