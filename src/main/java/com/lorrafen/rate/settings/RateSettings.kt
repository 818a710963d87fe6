package com.lorrafen.rate.settings

import com.lorrafen.rate.config.RateConfig

/**
 * Stored state of the rate dialog.
 */
internal interface RateSettings {
    var isAppRated: Boolean
    var isRateDisabled: Boolean
    var rateCount: Int
    var rateViewCount: Int

    fun needToShowRateDialog(rateConfig: RateConfig): Boolean
}
