/*
 * Declares a file-private log tag for BidMachine banner messages.
 */
package com.lorrafen.ads.networks.bidmachine.dalvavel.banner

private const val TAG = "[BidMachineBanner]"
