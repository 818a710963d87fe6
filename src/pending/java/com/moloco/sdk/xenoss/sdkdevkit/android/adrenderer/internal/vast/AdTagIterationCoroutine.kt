/*
 * Reads one `<Ad>` element from an XmlPullParser inside a coroutine and hands its results back
 * through Ref holders: the id and sequence from the Ad start tag, and an AdEntry built from an
 * InLine or Wrapper child. Cancellation is checked once on entry. The parser must sit on a
 * START_TAG, after at most one nextTag when shouldSkipToTag is true. Events are then walked until
 * the Ad end tag.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.AdEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Parses the current `<Ad>` XML tag and its children, extracting attributes like `id` and `sequence`.
 * It then processes either an `<InLine>` or `<Wrapper>` tag within the `<Ad>` element.
 */
private suspend fun CoroutineScope.iterateAdTag(
    parser: XmlPullParser,
    idRef: Ref.ObjectRef<String?>,
    sequenceRef: Ref.ObjectRef<Int?>,
    adRef: Ref.ObjectRef<AdEntry?>
) {
    ensureActive()
    if (parser.shouldSkipToTag()) {
        parser.nextTag()
    }

    if (parser.eventType == XmlPullParser.END_DOCUMENT) {
        return
    }

    if (parser.eventType != XmlPullParser.START_TAG) {
        throw XmlPullParserException("iterateCurrentTagEvents call is allowed only for START_TAG event")
    }

    // Depths are measured from the Ad tag, so with Ad at depth 3 an InLine at depth 4 gives
    // currentDepth 1.
    val rootTagDepth = parser.depth

    var currentDepth: Int

    while (parser.depth >= rootTagDepth) {
        currentDepth = parser.depth - rootTagDepth

        when (currentDepth) {
            0 -> { // AD Tag Level
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> { // Ad start
                        idRef.element = parser.attributeValue("id")
                        // A present but non-numeric sequence falls back to 999
                        sequenceRef.element = parser.attributeValue("sequence")?.let { it.toIntOrNull() ?: 999 }
                    }

                    XmlPullParser.TEXT -> {
                        parser.text?.takeIf { it.isNotBlank() }?.trim()
                    }

                    // Returning here leaves the parser on the Ad end tag, without the next()
                    // below.
                    XmlPullParser.END_TAG -> return
                }
            }

            1 -> { // Inline/Wrapper inside Ad
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> {
                        // A Wrapper that readWrapper turns into null leaves adRef empty, so a
                        // later InLine or Wrapper child can still fill it.
                        if (adRef.element == null) {
                            // Only the first InLine/Wrapper entry is kept
                            adRef.element = when (parser.name) {
                                "InLine" -> {
                                    val inline = readInline(parser)
                                    AdEntry.InlineEntry(inline)
                                }

                                "Wrapper" -> {
                                    val wrapper = readWrapper(parser)
                                    wrapper?.let { AdEntry.WrapperEntry(it) }
                                }

                                else -> null
                            }
                        }
                    }
                }
            }
        }

        // Events deeper than level 1 reach only this line, so they are stepped over unread.
        parser.next()
    }
}
