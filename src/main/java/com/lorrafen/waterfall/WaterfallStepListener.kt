/*
 * Receives WaterfallStep events one at a time through a single callback.
 */
package com.lorrafen.waterfall

interface WaterfallStepListener {
    fun onWaterfallStep(step: WaterfallStep)
}
