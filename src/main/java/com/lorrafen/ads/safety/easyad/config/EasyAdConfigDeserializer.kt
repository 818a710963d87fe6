/*
 * Turns a flat map of string settings into an EasyAdConfig, reading each value through a small
 * parser that falls back to a default when the key is missing or the value can't be parsed. Flags
 * are numeric: "1" means true and any other integer means false. Colors go through
 * Color.parseColor, and the view count is range-checked. The action target is resolved first
 * because the close behavior depends on it. Cutout support is read only for fullscreen ads.
 */
package com.lorrafen.ads.safety.easyad.config

import android.graphics.Color

import com.lorrafen.ads.safety.adtracker.AreaClickTracker
import com.lorrafen.ads.safety.easyad.config.EasyAdConfig.ClickThroughConfig

class EasyAdConfigDeserializer {
    fun deserialize(data: Map<String, String?>): EasyAdConfig {
        // Resolved once up front because both ClickThroughConfig and closeBehavior need the same
        // value.
        val actionTarget = actionTarget(data)

        val isFullscreen = booleanValue(data, KEY_IS_FULLSCREEN)
        // A non-fullscreen ad is never cutout-supported, whatever the key says. For a fullscreen
        // ad a missing key counts as supported, since booleanValue defaults to true.
        val isCutoutSupported = if (isFullscreen) {
            booleanValue(data, KEY_IS_CUTOUT_SUPPORTED)
        } else {
            false
        }

        // Unlike the other flags, this one defaults to false when the key is missing or not an
        // integer.
        val isBrokenRender = booleanValue(data, KEY_IS_BROKEN_RENDER, false)
        // The bounds are inclusive. For example "4" gives 4, while "7" (above 6), "-1" or "abc"
        // all give the default 0.
        val brokenRenderViewCount = integer(
            data,
            KEY_BROKEN_RENDER_VIEW_COUNT,
            MIN_BROKEN_RENDER_VIEW_COUNT,
            MAX_BROKEN_RENDER_VIEW_COUNT,
            DEFAULT_BROKEN_RENDER_VIEW_COUNT
        )
        // For example "#FF0000" gives opaque red, while a missing key or "nope" gives Color.BLUE.
        val brokenRenderViewColor = color(data, KEY_BROKEN_RENDER_VIEW_COLOR, Color.BLUE)

        val bgColor = color(data, KEY_BG_COLOR, Color.WHITE)

        // Visibility and interactivity default to true when their keys are missing or not
        // integers.
        val closeButtonConfig = EasyAdConfig.CloseButtonConfig(
            horizontalAlignment = horizontalAlignment(data),
            verticalAlignment = verticalAlignment(data),
            isVisible = booleanValue(data, KEY_VISIBLE),
            isInteractive = booleanValue(data, KEY_INTERACTIVE)
        )

        val clickThroughConfig = EasyAdConfig.ClickThroughConfig(
            actionTarget = actionTarget,
            clickUrl = data[KEY_CLICK_URL] ?: DEFAULT_CLICK_URL,
            isBackgroundClickable = booleanValue(data, KEY_BACKGROUND_CLICKABLE),
            closeBehavior = closeBehavior(data, actionTarget)
        )

        return EasyAdConfig(
            isFullscreen = isFullscreen,
            isCutoutSupported = isCutoutSupported,
            bgColor = bgColor,
            isBrokenRender = isBrokenRender,
            brokenRenderViewCount = brokenRenderViewCount,
            brokenRenderViewColor = brokenRenderViewColor,
            closeButtonConfig = closeButtonConfig,
            clickThroughConfig = clickThroughConfig
        )
    }

    // 0 when the close button is on the left, 1 otherwise
    @AreaClickTracker.Companion.HorizontalAlignment
    private fun horizontalAlignment(data: Map<String, String?>): Int {
        // The comparison is exact and case-sensitive, so "Left" or a missing key gives 1.
        return if (data[KEY_HORIZONTAL] != LEFT) 1 else 0
    }

    // 1 when the close button is at the bottom, 0 otherwise
    @AreaClickTracker.Companion.VerticalAlignment
    private fun verticalAlignment(data: Map<String, String?>): Int {
        // A missing key or any value other than exactly "bottom" gives 0.
        return if (data[KEY_VERTICAL] != BOTTOM) 0 else 1
    }

    private fun actionTarget(data: Map<String, String?>): ClickThroughConfig.ActionTarget {
        // Matching is exact; a missing or unrecognised value falls back to BROWSER.
        return when (data[KEY_ACTION_TARGET]) {
            WEB_VIEW -> ClickThroughConfig.ActionTarget.WEB_VIEW
            POPUP -> ClickThroughConfig.ActionTarget.POPUP
            else -> ClickThroughConfig.ActionTarget.BROWSER
        }
    }

    private fun closeBehavior(
        data: Map<String, String?>,
        actionTarget: ClickThroughConfig.ActionTarget
    ) = if (actionTarget == ClickThroughConfig.ActionTarget.POPUP) {
        // A popup target always uses NOT_CLOSE and ignores the close-behavior key entirely.
        ClickThroughConfig.CloseBehavior.NOT_CLOSE
    } else {
        // For other targets, a missing or unknown value means the ad does not close.
        when (data[KEY_CLOSE_BEHAVIOR]) {
            CLOSE_ON_CLICK -> ClickThroughConfig.CloseBehavior.CLOSE_ON_CLICK
            CLOSE_ON_RETURN -> ClickThroughConfig.CloseBehavior.CLOSE_ON_RETURN
            else -> ClickThroughConfig.CloseBehavior.NOT_CLOSE
        }
    }

    private fun color(data: Map<String, String?>, key: String, fallback: Int): Int {
        // The takeIf check sends an empty string straight to the fallback instead of into
        // parseColor.
        val colorCode = data[key]?.takeIf { it.isNotEmpty() } ?: return fallback
        // A missing key, an empty value or a malformed code uses the fallback.
        return try {
            // parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB", so a short form like
            // "#F00" throws and ends in the fallback.
            Color.parseColor(colorCode)
        } catch (e: IllegalArgumentException) {
            fallback
        }
    }

    private fun booleanValue(
        data: Map<String, String?>,
        key: String,
        default: Boolean = true
    ): Boolean = data[key]?.toIntOrNull()?.let { it == 1 } ?: default

    private fun integer(
        data: Map<String, String?>,
        key: String,
        min: Int? = null,
        max: Int? = null,
        fallback: Int
    ): Int {
        val rawValue = data[key]
        val result = rawValue?.toIntOrNull()
        // A null bound leaves that side unchecked. An out-of-range value is replaced by the
        // fallback, not clamped to the nearest bound.
        val validResult = if (result != null && (min == null || result >= min) && (max == null || result <= max)) {
            result
        } else {
            fallback
        }
        return validResult
    }
}

private const val KEY_IS_FULLSCREEN: String = "fullscreen"
private const val KEY_IS_CUTOUT_SUPPORTED: String = "cutout_support"

private const val KEY_IS_BROKEN_RENDER: String = "broken_render"
private const val KEY_BROKEN_RENDER_VIEW_COUNT: String = "broken_render_view_count"
private const val KEY_BROKEN_RENDER_VIEW_COLOR: String = "broken_render_view_color"

private const val MIN_BROKEN_RENDER_VIEW_COUNT: Int = 0
private const val MAX_BROKEN_RENDER_VIEW_COUNT: Int = 6
private const val DEFAULT_BROKEN_RENDER_VIEW_COUNT: Int = 0

private const val KEY_BG_COLOR: String = "bg_color"

private const val KEY_HORIZONTAL: String = "close_horizontal"

private const val LEFT: String = "left"

private const val KEY_VERTICAL: String = "close_vertical"

private const val BOTTOM: String = "bottom"

private const val KEY_VISIBLE: String = "close_visible"

private const val KEY_INTERACTIVE: String = "close_interactive"

private const val KEY_ACTION_TARGET: String = "click_action_target"

private const val POPUP: String = "popup"

private const val WEB_VIEW: String = "webview"

private const val KEY_BACKGROUND_CLICKABLE: String = "bg_clickable"

private const val KEY_CLICK_URL: String = "click_url"

private const val DEFAULT_CLICK_URL: String = "https://publisher.example"

private const val KEY_CLOSE_BEHAVIOR: String = "click_close_behavior"
private const val CLOSE_ON_CLICK: String = "close_on_click"
private const val CLOSE_ON_RETURN: String = "close_on_return"
