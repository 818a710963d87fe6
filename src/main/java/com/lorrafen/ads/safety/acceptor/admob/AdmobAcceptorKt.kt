/*
 * String constants for the HTML ad parser: anchors that locate the click URL, creative id and
 * HTML5 ad data, click-URL prefixes in plain, backslash-hex and percent-encoded forms, and the
 * quote forms that can end a URL.
 */
@file:JvmName("AdmobAcceptorKt")

package com.lorrafen.ads.safety.acceptor.admob

/**
 * Exactly twelve digits with a non-digit on each side, so a longer digit run, or one at the very
 * start or end of the text, does not match.
 */
internal const val PATTERN_CREATIVE_ID = "(?<=\\D)(\\d{12})(?=\\D)"
internal const val URL_DESTINATION = "destination_url"
internal const val CREATIVE_ID = "'creative_id'"
internal const val ANCHOR_CLICKURL = "adurl"
internal const val ANCHOR_CREATIVE_ID_QUOTE = "&quot;creative_id&quot;,"
internal const val ANCHOR_HTML5AD = "html5AdData"
internal const val SCHEME_HTTP = "adurl=http"
internal const val SCHEME_HTTP_HEX = "adurl\\\\x3dhttp"
internal const val SCHEME_HTTP_PERC = "adurl%3dhttp"
internal const val SCHEME_INTENT = "adurl=intent"
internal const val SCHEME_INTENT_HEX = "adurl\\\\x3dintent"
internal const val SCHEME_INTENT_PERC = "adurl%3dintent"
internal const val SCHEME_RURL = "adurl=&rurl="
internal const val SCHEME_RURL_HEX = "adurl\\\\x3d&amp;rurl=http"
internal const val SCHEME_RURL_HTML = "adurl=&amp;rurl=http"
internal const val QUOTE = '\''
internal const val QUOTE_D = '"'
internal const val QUOTE_D_HEX = "\\x22"
internal const val QUOTE_D_HTML = "&quot;"
