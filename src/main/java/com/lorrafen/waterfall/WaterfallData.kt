/*
 * Holds the attempts recorded for one waterfall.
 */
package com.lorrafen.waterfall

data class WaterfallData(val attempts: List<WaterfallAttemptData>)
