package com.lorrafen.web.utils

import androidx.core.os.LocaleListCompat

import java.util.Locale

import kotlin.math.min

object HeaderUtils {

    /**
     * @return Accept-Language header with locales data
     */
    fun getLanguageHeader(): String {
        val locales = LocaleListCompat.getDefault()
        val result = StringBuilder()
        // The primary locale keeps its full form, e.g. en_US, while later ones add only the
        // language.
        result.append(locales[0].toString())
        // At most 9 locales, the rest weighted from q=0.9 down to q=0.2.
        val count = min(locales.size(), 9)
        for (i in 1 until count) {
            // Explicitly pass 'Locale.US' to avoid floating values such as '0,9' for some languages
            val qualityFloat = 1.0f - i * 0.1f
            val language = locales[i]!!.language
            result.append(", %s;q=%.1f".format(Locale.US, language, qualityFloat))
        }
        return result.toString()
    }

}
