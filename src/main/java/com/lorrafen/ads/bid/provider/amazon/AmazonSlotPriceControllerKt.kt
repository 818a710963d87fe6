package com.lorrafen.ads.bid.provider.amazon

/** Uses as default value for case if we didn't have source for price info/mapping */
internal const val BANNER_DEFAULT_SLOT_PRICE: Float = 0.1F
