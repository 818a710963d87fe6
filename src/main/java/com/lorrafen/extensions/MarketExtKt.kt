/*
 * Opens a store page for a package, first through the market scheme and then, if that link cannot
 * be started, through the web URL.
 */
package com.lorrafen.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri

private const val MARKET_APP_DETAILS_ID = "market://details?id="
private const val MARKET_WEB_DETAILS_ID = "https://play.google.com/store/apps/details?id="

fun Context.openAppInPlayStore(packageName: String = this.packageName) {
    val succMarketOpen = openLink("$MARKET_APP_DETAILS_ID$packageName")

    if (!succMarketOpen) {
        openLink("$MARKET_WEB_DETAILS_ID$packageName")
    }
}

fun Context.openLink(link: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        data = Uri.parse(link)
    }
    // Any exception from startActivity, such as no activity handling the link, yields false
    // instead of propagating.
    return runCatching {
        startActivity(intent)
        return@runCatching true
    }.getOrDefault(false)
}
