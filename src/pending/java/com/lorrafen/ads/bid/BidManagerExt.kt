/*
 * Extends BidManager with a mutable BidConfig property.
 */
package com.lorrafen.ads.bid

import com.lorrafen.ads.bid.config.BidConfig

interface BidManagerExt : BidManager {

    /**
     * PreBid config.
     */
    var config: BidConfig

}
