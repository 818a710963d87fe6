/*
 * Turns content changes under the external images media store into an RxJava stream of image URIs.
 * Each subscription registers its own content observer. Every observer gets its callbacks on one
 * handler thread, shared by all subscriptions. The observer drops URIs outside the media store,
 * strips query strings and emits the rest, and disposing the subscription unregisters it.
 */
package com.lorrafen.ads.analytics.screenshot

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore.Images.Media
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ScreenshotObservable(
    private val contentResolver: ContentResolver
) : ObservableOnSubscribe<Uri> {

    private val mediaUriString = Media.EXTERNAL_CONTENT_URI.toString()

    private val handler: Handler =
        HandlerThread(HANDLER_THREAD_NAME)
            .apply { start() }
            .let { Handler(it.looper) }

    override fun subscribe(emitter: ObservableEmitter<Uri>) {
        val observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)

                // A null URI counts as not media and is ignored.
                val isMedia = uri?.toString()?.startsWith(mediaUriString) ?: false
                if (!isMedia) return

                // Removing the query makes repeated notifications for one image yield equal URIs.
                val uriStripped = uri
                    ?.buildUpon()
                    ?.clearQuery()
                    ?.build() ?: return

                emitter.onNext(uriStripped)
            }
        }

        contentResolver.registerContentObserver(Media.EXTERNAL_CONTENT_URI, true, observer)
        emitter.setCancellable {
            contentResolver.unregisterContentObserver(observer)
        }
    }
}
