/*
 * Enum with a single constant, ad_attempt_waterfall, named in lowercase.
 */
package com.lorrafen.ads.analytics

enum class CommonAdsEvent {

    ad_attempt_waterfall

}
