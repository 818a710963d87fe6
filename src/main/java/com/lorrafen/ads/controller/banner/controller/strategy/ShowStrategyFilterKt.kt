package com.lorrafen.ads.controller.banner.controller.strategy

/** Reason prefix that indicates limited start */
internal const val START_PREFIX = "start_"

/** Reason prefix that indicates limited end */
internal const val STOP_PREFIX = "stop_"
