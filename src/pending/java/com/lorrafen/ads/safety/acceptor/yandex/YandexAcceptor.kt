/*
 * Pulls a target URL and a domain out of a Yandex ad's HTML and passes them, as a SafetyInfo for
 * network "yandex", to the router, which picks a storage by ad type. Only banner, interstitial and
 * rewarded ads are parsed. Other types are logged and produce nothing. runCatching catches and
 * logs any exception raised while parsing, so it never leaves parseHTML.
 */
package com.lorrafen.ads.safety.acceptor.yandex

import android.util.Patterns
import com.lorrafen.ads.safety.acceptor.HtmlAcceptor
import com.lorrafen.ads.safety.log.SafetyLog
import com.lorrafen.ads.safety.model.SafetyInfoImpl
import com.lorrafen.ads.safety.storage.SafetyInfoStorageRouter
import java.net.URLEncoder
import kotlin.text.Charsets

/**
 * Information acceptor for Yandex network based on the ad HTML
 */
class YandexAcceptor(
    private val storage: SafetyInfoStorageRouter
) : HtmlAcceptor() {

    override fun parseHTML(adType: String, html: String) {
        runCatching {
            var domain = ""
            var targetUrl = when (adType) {
                "banner", "interstitial", "rewarded" -> {
                    var targetUrl = ""
                    if (html.contains(ANCHOR_TARGETURL)) {
                        targetUrl = extractObjectProperty(html, ANCHOR_TARGETURL, QUOTE_D_UNESC)
                    }
                    if (html.contains(ANCHOR_DOMAIN)) {
                        val extractedDomain = extractObjectProperty(html, ANCHOR_DOMAIN, QUOTE_D_UNESC)
                        // The domain is kept only if the whole extracted text matches Android's
                        // domain-name pattern. Otherwise it stays empty.
                        val matcher = Patterns.DOMAIN_NAME.matcher(extractedDomain)
                        if (matcher.matches()) {
                            domain = extractedDomain
                        }
                    }
                    // Fall back to the domain when no target url was found
                    if (targetUrl.isEmpty()) {
                        targetUrl = domain
                    }
                    targetUrl
                }
                else -> {
                    SafetyLog.d("Html parsing not implemented for $adType")
                    ""
                }
            }
            // targetUrl falls back to domain, so this holds exactly when targetUrl is non-empty.
            if (domain.isNotEmpty() || targetUrl.isNotEmpty()) {
                targetUrl = URLEncoder.encode(targetUrl, Charsets.UTF_8.name())
                val safetyInfo =
                    SafetyInfoImpl(
                        adType,
                        domain,
                        targetUrl,
                        "yandex"
                    )
                storage.put(safetyInfo)
            }
        }.onFailure { SafetyLog.e("YandexAcceptor", it) }
    }

}
