/*
 * Callback the broken render tracker invokes when a broken render is found.
 */
package com.lorrafen.ads.safety.adtracker.brokenrender

private const val EVENT_BROKEN_RENDER = "ad_broken_render"

fun interface BrokenRenderLogger {
  fun logBrokenRender()
}
