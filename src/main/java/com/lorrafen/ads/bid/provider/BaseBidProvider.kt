/*
 * Common base for bid providers that holds the network and configuration names. Tablet state is
 * read from the Context once, at construction, while landscape is rechecked on every access.
 */
package com.lorrafen.ads.bid.provider

import android.content.Context
import com.lorrafen.ads.AdNetwork
import com.lorrafen.extensions.isLandscape
import com.lorrafen.extensions.isTablet

/**
 * Base bid provider implementation.
 */
internal abstract class BaseBidProvider(
    private val context: Context,
    override val adNetwork: AdNetwork,
    override val adGroupName: String,
    override val adUnitName: String
) : BidProvider {

    override val isTablet: Boolean = context.isTablet()
    override val isLandscape: Boolean
        get() = context.isLandscape()

}
