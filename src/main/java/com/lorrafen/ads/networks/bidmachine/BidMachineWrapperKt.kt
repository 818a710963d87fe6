/*
 * Holds the seller id that BidMachineWrapperImpl passes to BidMachine.initialize.
 */
package com.lorrafen.ads.networks.bidmachine

internal const val SELLER_ID: String = "33"
