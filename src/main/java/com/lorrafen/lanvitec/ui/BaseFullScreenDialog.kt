package com.lorrafen.lanvitec.ui

import android.os.Bundle
import androidx.annotation.CallSuper
import com.lorrafen.lanvitec.model.Campaign

/**
 * A [BaseDialog] that covers the whole screen, without a title.
 */
abstract class BaseFullScreenDialog<CampaignT : Campaign> : BaseDialog<CampaignT>() {

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }
}
