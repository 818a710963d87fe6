/*
 * Base for campaign providers, holding shared context and settings plus a placement config that
 * stays empty until updateConfig replaces it.
 */
package com.lorrafen.lanvitec.provider

import android.content.Context
import com.lorrafen.lanvitec.model.PlacementConfig
import com.lorrafen.lanvitec.settings.LanviTecSettings

internal abstract class BaseCampaignProvider(
    protected val context: Context,
    protected val settings: LanviTecSettings
) : CampaignProvider {

    protected var config: PlacementConfig = PlacementConfig.empty()

    override fun updateConfig(config: PlacementConfig) {
        this.config = config
    }
}
