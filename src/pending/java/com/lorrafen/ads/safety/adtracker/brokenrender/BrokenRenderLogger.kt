package com.lorrafen.ads.safety.adtracker.brokenrender

/**
 * Called once for each broken render found; as a fun interface it can be given as a lambda.
 */
internal fun interface BrokenRenderLogger {
  fun logBrokenRender()
}
