/*
 * Property anchors and the backslash-quote delimiter used when parsing Yandex ad HTML.
 */
package com.lorrafen.ads.safety.acceptor.yandex

private const val ANCHOR_TARGETURL = "targetUrl"
private const val ANCHOR_DOMAIN = "domain"
private const val QUOTE_D_UNESC = "\\\""
