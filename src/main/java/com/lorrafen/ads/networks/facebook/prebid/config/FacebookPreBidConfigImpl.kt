/*
 * Immutable value holder for pre-bid settings, with data-class equality and copy.
 */
package com.lorrafen.ads.networks.facebook.prebid.config

data class FacebookPreBidConfigImpl(

    override val isEnabled: Boolean,
    override val placement: String

) : FacebookPreBidConfig
