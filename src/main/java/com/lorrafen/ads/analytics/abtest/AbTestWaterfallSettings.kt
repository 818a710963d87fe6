/*
 * Storage for the last seen waterfall group and for the session id its event waits on, where zero
 * means nothing is pending.
 */
package com.lorrafen.ads.analytics.abtest

interface AbTestWaterfallSettings {

    var abTestWaterfallCurrentGroup: String
    var abTestWaterfallSessionToSend: Int
}
