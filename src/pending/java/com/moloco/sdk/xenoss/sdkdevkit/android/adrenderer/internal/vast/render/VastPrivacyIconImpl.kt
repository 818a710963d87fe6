/*
 * Prepares an optional VAST icon resource on the given scope and publishes its handler, exposing
 * only the resource as state. destroy may run before preparation finishes, so the coroutine
 * rechecks the destroyed flag after publishing. Clicks are tracked and opened only when a click
 * link exists.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

import android.content.Context
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.VastResource
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class VastPrivacyIconImpl(
    private val icon: VastResource?,
    widthPx: Int?,
    heightPx: Int?,
    private val clickLink: String?,
    scope: CoroutineScope,
    context: Context,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private val externalLinkHandler: ExternalLinkHandler,
    private val trackClick: (() -> Unit)?,
    private val trackDisplay: (() -> Unit)?,
) : VastPrivacyIcon {
    private val iconResourceHandler = MutableStateFlow<PreparedVastResourceHandler?>(null)

    /**
     * Written by destroy and read by the preparation coroutine, which may run on another thread.
     */
    @Volatile
    private var isDestroyed = false

    init {
        scope.launch {
            var handler: PreparedVastResourceHandler? = null

            try {
                handler = icon?.let {
                    prepareVastResource(
                        icon,
                        context,
                        customUserEventBuilderService,
                        externalLinkHandler,
                        widthPx ?: 0,
                        heightPx ?: 0,
                        {},
                        {},
                    )
                }

                iconResourceHandler.value = handler
                // If destroy ran during preparation, the handler just published would stay alive;
                // calling destroy again releases it and clears the flow.
                if (isDestroyed) destroy()
            } catch (e: Exception) {
                // Releases the handler, if one was assigned before the failure, then marks the
                // icon destroyed.
                handler?.destroy()

                destroy()
            }
        }
    }

    /**
     * Starts eagerly with null, so collectors see null until a handler is published and again
     * after destroy.
     */
    override val vastPrivacyIcon: StateFlow<PreparedVastResource?> = iconResourceHandler
        .map { it?.resource }
        .stateIn(scope, SharingStarted.Eagerly, null)

    override fun destroy() {
        isDestroyed = true
        iconResourceHandler.value?.destroy()
        iconResourceHandler.value = null
    }

    override fun onVastPrivacyIconClick() {
        // With no click link, the click is neither tracked nor opened.
        clickLink?.let {
            trackClick?.invoke()
            externalLinkHandler(it)
        }
    }

    override fun onVastPrivacyIconDisplayed() {
        trackDisplay?.invoke()
    }
}
