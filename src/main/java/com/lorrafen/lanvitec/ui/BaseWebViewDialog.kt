/*
 * Shows a campaign page in a full-screen WebView dialog and keeps the host activity locked to one
 * orientation while the dialog is in front. onCreateView looks up a valid cache state for
 * cacheable campaigns and picks the WebView client from it. Either client reports page start and
 * finish into webViewStateSubject and shows the close button on error. Orientation is locked in
 * onViewCreated and onResume and restored in onPause. On API 28+ the close button is pushed below
 * the top display cutout after the first layout. Subclasses load their URL after calling
 * super.onViewCreated.
 */
package com.lorrafen.lanvitec.ui

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams

import com.lorrafen.extensions.removeFromParent
import com.lorrafen.lanvitec.R
import com.lorrafen.lanvitec.cache.state.model.CampaignCacheState
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.ui.view.CircleCountdownView
import com.lorrafen.lanvitec.ui.web.CachedCampaignWebViewClient
import com.lorrafen.lanvitec.ui.web.CampaignWebViewClient
import com.lorrafen.lanvitec.ui.web.WebViewStateListener

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.subjects.BehaviorSubject

abstract class BaseWebViewDialog<CampaignT : Campaign> : BaseFullScreenDialog<CampaignT>() {

    /**
     * Holds 0 until a page starts, 1 once a page has started loading and 2 after it finishes.
     * Being a BehaviorSubject, late subscribers get the latest of these values at once.
     */
    val webViewStateSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    lateinit var buttonClose: CircleCountdownView
    /**
     * Stays null when the campaign is not a CacheableCampaign or no valid state is returned; it
     * picks both the WebViewClient and the requested orientation.
     */
    private var campaignCacheState: CampaignCacheState? = null
    /**
     * The activity's requestedOrientation from before this dialog first locked it, put back in
     * onPause.
     */
    private var savedOrientation: Int = 0
    /**
     * Keeps the second requestOrientation call (onViewCreated, then onResume) from saving the
     * already locked value over the real one; onPause clears it.
     */
    private var orientationRequested = false
    var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.ezcpgl_webview_dialog, container, false)
        val campaign = campaign
        // The cache state must be known here, before the WebView client is chosen below.
        campaignCacheState = if (campaign is CacheableCampaign) {
            presentationApi.getCampaignCacheStateIfValid(campaign)
        } else {
            null
        }
        buttonClose = view.findViewById<CircleCountdownView>(R.id.closeAction)!!
        webView = view.findViewById<WebView>(R.id.ezcpgl_web_view)!!.apply {
            settings.javaScriptEnabled = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.mediaPlaybackRequiresUserGesture = false
            webChromeClient = WebChromeClient()
            // With a cache state, the cached client gets that state; without one, the plain client
            // is used. Both listeners behave the same.
            webViewClient = campaignCacheState?.let {
                CachedCampaignWebViewClient(
                    context,
                    object : WebViewStateListener {
                        override fun onPageStarted() {
                            webViewStateSubject.onNext(1)
                        }

                        override fun onError() {
                            // A failed load still lets the user leave through the close button.
                            showCloseButton()
                        }

                        override fun onPageFinished() {
                            webViewStateSubject.onNext(2)
                        }
                    },
                    it
                )
            } ?: CampaignWebViewClient(object : WebViewStateListener {
                override fun onPageStarted() {
                    webViewStateSubject.onNext(1)
                }

                override fun onError() {
                    showCloseButton()
                }

                override fun onPageFinished() {
                    webViewStateSubject.onNext(2)
                }
            })

        }

        return view
    }

    override fun onPause() {
        webView?.onPause()
        activity?.requestedOrientation = savedOrientation
        orientationRequested = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        // Re-locks after a pause; since onPause cleared orientationRequested, the activity's
        // current value is saved again first.
        requestOrientation()
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()

        // The WebView is detached from its parent before destroy, and the field is nulled so later
        // webView?. calls do nothing.
        webView?.let {
            it.removeFromParent(true)
        }
        webView?.destroy()
        webView = null
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestOrientation()
        fixCloseBtnPosition()
    }

    @SuppressLint("CheckResult")
    private fun fixCloseBtnPosition() {
        // Display cutout insets only exist from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            asCutoutSizeSingle()
                .filter { it > 0 }
                .doOnSuccess { size ->
                    buttonClose.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        // Adds to the existing margin: for example, a 16px margin and an 80px
                        // cutout inset give 96px.
                        topMargin += size
                    }
                }
                .doOnError { }
                .subscribe()
        }
    }

    /**
     * Waits for one global layout so the window insets are attached before they are read. With no
     * fragment view it yields 0 at once.
     */
    private fun asCutoutSizeSingle(): Single<Int> = view
        ?.observeOnGlobalLayout()
        ?.map {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                dialog
                    ?.window
                    ?.decorView
                    ?.rootWindowInsets
                    ?.displayCutout
                    ?.safeInsetTop
                    ?: 0
            } else {
                0
            }
        }
        ?: Single.just(0)


    /**
     * Succeeds on the first global layout; disposing before that removes the listener through
     * setCancellable.
     */
    private fun View.observeOnGlobalLayout(): Single<Unit> = Single.create { emitter ->
        val listener = GlobalLayoutListener(this, emitter)
        viewTreeObserver.addOnGlobalLayoutListener(listener)
        emitter.setCancellable { viewTreeObserver.removeOnGlobalLayoutListener(listener) }
    }

    private fun requestOrientation() {
        // A null state or UNKNOWN orientation falls back to the current configuration orientation.
        val orientation = campaignCacheState?.let {
            when (it.orientation) {
                CampaignCacheState.Orientation.PORTRAIT -> Configuration.ORIENTATION_PORTRAIT
                CampaignCacheState.Orientation.LANDSCAPE -> Configuration.ORIENTATION_LANDSCAPE
                CampaignCacheState.Orientation.UNKNOWN -> resources.configuration.orientation
            }
        } ?: resources.configuration.orientation

        requireActivity().apply {
            if (!orientationRequested) savedOrientation = requestedOrientation
            orientationRequested = true
            // Only portrait maps to sensor portrait; landscape and any other configuration value
            // give sensor landscape.
            requestedOrientation =
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
        }
    }

    /**
     * Sets the close icon, makes a tap dismiss the dialog, and makes the button visible. The
     * WebView error callback calls it.
     */
    fun showCloseButton() {
        buttonClose
            .setImage(BitmapFactory.decodeResource(resources, R.drawable.ezcpgl_icon_close))
        buttonClose.setOnClickListener { dismiss() }
        buttonClose.visibility = View.VISIBLE
    }

    /**
     * Removes itself before emitting, so the Single succeeds only once even if more layouts
     * follow.
     */
    private class GlobalLayoutListener(
        val view: View,
        val emitter: SingleEmitter<Unit>
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            emitter.onSuccess(Unit)
        }
    }

}
