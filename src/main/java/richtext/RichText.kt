package richtext

import androidx.annotation.StringRes

/**
 * Text built from resources, with parts (such as links) that a screen renders into it.
 */
sealed interface RichText

class ResourceText(@StringRes val resId: Int, vararg val parts: TextPart) : RichText

sealed class TextPart {
    /** A link: its text resource and the action it opens. */
    data class Link(@StringRes val textResId: Int, val action: String) : TextPart()
}
