/*
 * Swaps every URLSpan in a TextView's text for an underline-free clickable span that hands the
 * span's URL to the caller's callback.
 */
package com.lorrafen.consent2.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView

/**
 * Add custom action on click on spans inside [TextView]
 *
 * @param clickListener is action for execute
 */
internal fun TextView.addCustomActionSpan(clickListener: (url: String) -> Unit) {
    SpannableString.valueOf(text).run {
        val spans = getSpans(0, length, URLSpan::class.java)
        spans.forEach { span ->
            val start = getSpanStart(span)

            val end = getSpanEnd(span)

            // The URL is read before the span is removed, so the lambda holds the string rather
            // than the old span.
            val url = span.url

            removeSpan(span)

            setSpan(
                UrlSpanNoUnderline { clickListener(url) },
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // valueOf may return a copy, and assigning it back makes the TextView show the new spans.
        text = this
    }
}
