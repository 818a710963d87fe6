/*
 * Pulls a creative id and a click destination out of an ad's HTML and stores them as a safety
 * record. parseHTML takes one of two paths. Pages with html5AdData are read as quoted JS object
 * properties. For other pages, findRawUrls and getEndIndex cut each adurl segment at its nearest
 * closing quote, and getAdUrl decodes those segments and keeps one with a known prefix.
 * getCreativeIdOrEmpty then searches that URL, and after it the event tracker, for a twelve-digit
 * id.
 */
package com.lorrafen.ads.safety.acceptor.admob

import com.lorrafen.ads.safety.acceptor.HtmlAcceptor
import com.lorrafen.ads.safety.log.SafetyLog
import com.lorrafen.ads.safety.model.SafetyInfoImpl
import com.lorrafen.ads.safety.storage.SafetyInfoStorageRouter
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.max
import kotlin.math.min

/**
 * Parses ad html and extracts creative id and destination url from it.
 */
class AdmobAcceptor(private val storage: SafetyInfoStorageRouter) : HtmlAcceptor() {

    /**
     * Html contains click url in various encoding forms.
     * Set of them is located in this section.
     */
    private val prefixes =
        setOf(
            SCHEME_HTTP, SCHEME_HTTP_HEX, SCHEME_HTTP_PERC,
            SCHEME_INTENT, SCHEME_INTENT_HEX, SCHEME_INTENT_PERC,
            SCHEME_RURL, SCHEME_RURL_HEX, SCHEME_RURL_HTML
        )
    /**
     * Compiled once per acceptor and reused by every getCreativeIdOrEmpty call.
     */
    private val creativeIdPattern = Pattern.compile(PATTERN_CREATIVE_ID)

    override fun parseHTML(adType: String, html: String) {
        // Any Throwable raised while slicing the HTML is caught below and logged, so a page that
        // cannot be parsed stores no record.
        try {
            // Check preliminary conditions
            if (!html.contains(ANCHOR_CLICKURL)) {
                SafetyLog.d("'$ANCHOR_CLICKURL' not found")
                return
            }

            var creativeId = ""
            val destinationUrl: String

            // Any other ad type leaves both values empty, so nothing is stored.
            when {
                setOf(
                    "banner", "interstitial",
                    "rewarded"
                ).contains(adType) -> {
                    if (html.contains(ANCHOR_HTML5AD)) {
                        creativeId = extractJsObjectProperty(html, CREATIVE_ID)
                        destinationUrl = extractJsObjectProperty(html, URL_DESTINATION)
                    } else {
                        destinationUrl = getAdUrl(html)

                        // try extraction from destinationUrl
                        creativeId = getCreativeIdOrEmpty(destinationUrl)

                        if (creativeId.isEmpty()) {
                            // try extraction from event tracker
                            val ct = html.indexOf(ANCHOR_CREATIVE_ID_QUOTE)
                            if (ct > 0) {
                                // Takes the text after the quoted creative_id entry up to the next
                                // ']' and searches it for a twelve-digit id.
                                val eventTrackerSecondPart = html.substring(
                                    ct + ANCHOR_CREATIVE_ID_QUOTE.length,
                                    html.indexOf("]", ct + ANCHOR_CREATIVE_ID_QUOTE.length)
                                )
                                creativeId = getCreativeIdOrEmpty(eventTrackerSecondPart)
                            }
                        }
                    }
                }
                // Other ad types are not parsed
                else -> {
                    SafetyLog.d("Html parsing not implemented for $adType")
                    destinationUrl = ""
                }
            }

            // Stored when either value was found; the URL is percent-encoded as UTF-8 first.
            if (creativeId.isNotEmpty() || destinationUrl.isNotEmpty()) {
                val encodedUrl = URLEncoder.encode(destinationUrl, Charsets.UTF_8.name())
                val safetyInfo = SafetyInfoImpl(adType, creativeId, encodedUrl, "admob")
                storage.put(safetyInfo)
            }
        } catch (e: Throwable) {
            SafetyLog.e(TAG, e)
        }
    }

    /**
     * Decodes each raw segment and keeps those that start with a known prefix, ignoring case; the
     * fold discards its accumulator, so the last match in document order wins, and with no match
     * the result is empty. The kept value is cut at the offset of http or intent inside its
     * prefix: for adurl=http, indexOf("http") is 6 and indexOf("intent") is -1, so max gives 6.
     */
    private fun getAdUrl(html: String): String = findRawUrls(html)
        .map { URLDecoder.decode(it, "UTF-8") }
        .filter { SafetyLog.d("rawUrl $it"); it.startsWith(prefixes, true).isNotEmpty() }
        .fold("") { _, v ->
            val prefix = v.startsWith(prefixes, true)

            v.substring(
                max(
                    prefix.indexOf("http"),
                    prefix.indexOf("intent")
                )
            )
        }

    /**
     * Collects segments into an insertion-ordered set, so duplicates collapse; the loop ends when
     * no anchor follows or no closing quote is found.
     */
    private fun findRawUrls(htmlContent: String): Set<String> {
        var startIndex = htmlContent.indexOf(ANCHOR_CLICKURL)
        val rawUrls = mutableSetOf<String>()

        while (startIndex > 0) {
            val endIndex = htmlContent.getEndIndex(startIndex)
            if (endIndex < 0 || endIndex == Int.MAX_VALUE) {
                break
            }
            rawUrls.add(htmlContent.substring(startIndex, endIndex))
            startIndex = htmlContent.indexOf(ANCHOR_CLICKURL, endIndex)
        }
        return rawUrls
    }

    /**
     * Picks the nearest of the four quote forms found strictly after startIndex; each absent form
     * becomes Int.MAX_VALUE so the minimum skips it, and Int.MAX_VALUE as the result means none
     * was found.
     */
    private fun String.getEndIndex(startIndex: Int): Int {
        val indexQuote = indexOf(QUOTE, startIndex)
        val indexQuoteDouble = indexOf(QUOTE_D, startIndex)
        val indexQuoteDoubleHex = indexOf(QUOTE_D_HEX, startIndex)
        val indexQuoteDoubleHtml = indexOf(QUOTE_D_HTML, startIndex)

        return min(
            if (indexQuote > startIndex) indexQuote else Int.MAX_VALUE,
            if (indexQuoteDouble > startIndex) indexQuoteDouble else Int.MAX_VALUE,
            if (indexQuoteDoubleHex > startIndex) indexQuoteDoubleHex else Int.MAX_VALUE,
            if (indexQuoteDoubleHtml > startIndex) indexQuoteDoubleHtml else Int.MAX_VALUE
        )
    }

    private fun min(v1: Int, v2: Int, v3: Int, v4: Int): Int = min(min(v1, v2), min(v3, v4))

    /**
     * Returns the first prefix, in the set's declaration order, that this string starts with, or
     * an empty string when none does.
     */
    private fun String.startsWith(
        prefixes: Set<String>,
        ignoreCase: Boolean = false
    ): String = prefixes.firstOrNull { startsWith(it, ignoreCase) } ?: ""

    /**
     * For example, "id=123456789012&" yields "123456789012".
     */
    private fun getCreativeIdOrEmpty(url: String): String {
        val matcher: Matcher = creativeIdPattern.matcher(url)
        return if (matcher.find()) matcher.group() else ""
    }

    /**
     * Returns the text between the first pair of single quotes after the first ':' following
     * propertyName; for "'creative_id': '42'" that is "42".
     */
    private fun extractJsObjectProperty(html: String, propertyName: String): String {
        val index = html.indexOf(propertyName)
        if (index < 0) {
            return ""
        }

        val v1 =
            html.indexOf(QUOTE, html.indexOf(":", index)) + 1
        val v2 = html.indexOf(
            QUOTE,
            v1
        )
        return html.substring(v1, v2)
    }

    private companion object {
        private const val TAG = "AdmobAcceptor"
    }
}
