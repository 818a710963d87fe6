/*
 * Holds only a log tag that is private to this file.
 */
package com.lorrafen.ads.networks.bidmachine

private const val TAG = "[BidMachinePreBid]"
