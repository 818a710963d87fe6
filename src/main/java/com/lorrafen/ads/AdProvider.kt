package com.lorrafen.ads

/**
 * The stage of an ad load cycle that supplied an ad: the pre-bid auction, the mediator waterfall
 * or the post-bid (DalvaVel) auction.
 */
enum class AdProvider {
    PREBID,
    MEDIATOR,
    DALVAVEL
}
