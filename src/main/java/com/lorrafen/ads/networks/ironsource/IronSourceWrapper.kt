/*
 * Constructing an instance initialises IronSource in demand-only mode for interstitial and
 * rewarded video, using the app ID from IronSourceRouter.getAppIdFromManifest.
 */
package com.lorrafen.ads.networks.ironsource

import android.content.Context
import com.ironsource.mediationsdk.IronSource
import com.mopub.mobileads.IronSourceRouter

internal class IronSourceWrapper(context: Context) {

    init {
        IronSource.initISDemandOnly(
            context,
            IronSourceRouter.getAppIdFromManifest(context),
            IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO
        )
    }
}
