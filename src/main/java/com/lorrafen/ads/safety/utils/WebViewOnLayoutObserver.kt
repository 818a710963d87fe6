/*
 * Waits for the next global layout pass of a root ViewGroup, then emits the first WebView found in
 * its child tree, or an error if there is none. subscribe stores the emitter, registers this
 * object as its disposable and adds the layout listener. The listener removes itself on its first
 * call, so it handles one layout pass. The nullable view field is shared state: once it is null,
 * the listener does nothing and isDisposed reports true.
 */
package com.lorrafen.ads.safety.utils

import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable

/**
 * Subscribes to [view]'s global layout event and emits the first WebView found in it.
 * If WebView is not found then it emits error.
 *
 * @param view Root view that has WebView
 */
class WebViewOnLayoutObserver private constructor(view: ViewGroup) :
    SingleOnSubscribe<WebView>, Disposable {

    companion object {

        fun create(view: ViewGroup) = WebViewOnLayoutObserver(view)

        fun createAsSingle(view: ViewGroup): Single<WebView> = Single.create(create(view))

    }

    /**
     * Set to null by dispose, which also makes it the disposed flag read by isDisposed.
     */
    private var view: ViewGroup? = view
    private lateinit var emitter: SingleEmitter<WebView>

    private val onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                this@WebViewOnLayoutObserver.view?.let { view ->
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Skips emitting when the subscriber has already disposed.
                    if (!emitter.isDisposed) {
                        val webView = findWebView(view)
                        if (webView != null) {
                            emitter.onSuccess(webView)
                        } else {
                            emitter.onError(Exception("WebView not found"))
                        }
                    }
                    // Clears the view after emitting, so any later callback finds null and returns
                    // early.
                    dispose()
                }
            }
        }

    override fun subscribe(emitter: SingleEmitter<WebView>) {
        this.emitter = emitter
        emitter.setDisposable(this)

        view?.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    /**
     * Searches depth-first in child order, so a WebView inside an earlier child group wins over a
     * direct WebView child that comes later; for example, children [FrameLayout holding WebView A,
     * WebView B] give A.
     */
    private fun findWebView(viewGroup: ViewGroup?): WebView? {
        viewGroup ?: return null

        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)

            when (child) {
                is WebView -> {
                    return child
                }
                is ViewGroup -> {
                    val result = findWebView(child)
                    result?.let {
                        return it
                    }
                }
                else -> continue
            }
        }

        return null
    }

    /**
     * Used both by the emitter on disposal and by the listener after emitting; a second call is
     * harmless because view is already null.
     */
    override fun dispose() {
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        view = null
    }

    override fun isDisposed(): Boolean = view == null

}
