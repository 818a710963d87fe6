/*
 * Clickable span that runs a no-argument callback on click.
 */
package com.lorrafen.consent2.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class UrlSpanNoUnderline(
    private val clickListener: () -> Unit
) : ClickableSpan() {

    override fun onClick(widget: View) {
        clickListener()
    }

    override fun updateDrawState(ds: TextPaint) {
        // super applies the usual link styling, and then only the underline is turned off.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

}
