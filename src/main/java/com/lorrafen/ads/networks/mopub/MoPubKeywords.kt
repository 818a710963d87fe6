/*
 * Builds a MoPub keyword string and a matching key-to-value map from "key:value" pairs. The
 * Builder appends each accepted pair to both at once, which keeps the string and the map in step.
 * Its init block adds a modules entry before any caller input. build hands both results to the
 * private constructor.
 */
package com.lorrafen.ads.networks.mopub

import java.util.LinkedHashMap
import java.util.regex.Pattern

private const val KEYWORD_PATTERN = "[^&=]*:[^&=]*"
private const val KEYWORD_MODULES = "modules"
private const val DELIMITER = ','

/**
 * Helper class with utils to build MoPub keywords.
 */
internal class MoPubKeywords private constructor(
    /**
     * String of comma-separated keywords (e.g. "key1:val1,key2:val2")
     */
    val keywords: String,

    /**
     * Map from keyword keys to values (e.g. for keyword "aaa:bbb,ccc:ddd,fff:ggg", the map will be
     * "aaa" -> "bbb", "ccc" -> "ddd", "fff" -> "ggg").
     */
    val localExtras: Map<String, String>
) {

    class Builder {

        private val keywordPattern = Pattern.compile(KEYWORD_PATTERN)

        private val keywords: StringBuilder = StringBuilder()
        private val localExtras: MutableMap<String, String> = LinkedHashMap()

        init {
            add(KEYWORD_MODULES, "3.19.0")
        }

        fun add(key: String, value: String): Builder {
            add("$key:$value")
            return this
        }

        /**
         * Trims the whole input, splits it on commas and keeps only the pieces that match
         * KEYWORD_PATTERN. Each kept piece is split at its first colon, so "x:y:z" gives key "x"
         * and value "y:z". For "a:1,bad,b:2", "bad" is dropped and a->1 and b->2 are stored. A
         * repeated key is appended to the string again but replaces the earlier value in the map.
         */
        fun add(keyValues: String): Builder {
            keyValues.trim()
                .split(DELIMITER)
                .filter(::isValid)
                .forEach { keyValue ->
                    if (keywords.isNotEmpty()) {
                        keywords.append(DELIMITER)
                    }

                    keywords.append(keyValue)

                    val delimiterPos = keyValue.indexOf(':')
                    val key = keyValue.substring(0, delimiterPos)
                    val value = keyValue.substring(delimiterPos + 1)

                    localExtras[key] = value
                }
            return this
        }

        /**
         * Rejects empty pieces, pieces with no colon, and any piece that contains '&' or '='.
         */
        private fun isValid(keyValue: String): Boolean =
            keyValue.isNotEmpty() && keywordPattern.matcher(keyValue).matches()

        fun build(): MoPubKeywords = MoPubKeywords(
            keywords = keywords.toString(),
            localExtras = localExtras
        )
    }
}
