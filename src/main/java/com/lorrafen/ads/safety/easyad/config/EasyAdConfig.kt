/*
 * Immutable settings for how an easy ad renders and reacts: fullscreen, cutout and background, a
 * broken-render mode with a view count and color, plus nested close-button and click-through
 * settings. EasyAd.load builds it from a string map through EasyAdConfigDeserializer.
 */
package com.lorrafen.ads.safety.easyad.config

import com.lorrafen.SampleApi
import com.lorrafen.ads.safety.adtracker.AreaClickTracker

@SampleApi
data class EasyAdConfig(
    val isFullscreen: Boolean,
    val isCutoutSupported: Boolean,
    val bgColor: Int,
    val isBrokenRender: Boolean,
    val brokenRenderViewCount: Int,
    val brokenRenderViewColor: Int,

    val closeButtonConfig: CloseButtonConfig,

    val clickThroughConfig: ClickThroughConfig
) {

    data class CloseButtonConfig(
        @AreaClickTracker.Companion.HorizontalAlignment val horizontalAlignment: Int,
        @AreaClickTracker.Companion.VerticalAlignment val verticalAlignment: Int,
        val isVisible: Boolean,
        val isInteractive: Boolean
    )

    data class ClickThroughConfig(
        val actionTarget: ActionTarget,
        val clickUrl: String,
        val isBackgroundClickable: Boolean,
        val closeBehavior: CloseBehavior
    ) {
        enum class ActionTarget {
            BROWSER, POPUP, WEB_VIEW
        }

        enum class CloseBehavior {
            CLOSE_ON_CLICK, CLOSE_ON_RETURN, NOT_CLOSE
        }
    }
}
