/*
 * Converts bid strings to and from maps: decodeBid splits on separators and each element's first
 * colon, and encodeBid rejoins pairs with commas.
 */
package com.lorrafen.ads.bid.utils

object BidUtils {

    @JvmStatic
    fun toLocalExtras(bid: String): Map<String, Any> {
        return HashMap(decodeBid(bid))
    }

    /**
     * Parses "key:value" pairs separated by "," or " AND ".
     */
    @JvmStatic
    fun decodeBid(bid: String?): Map<String, String> {
        val result = mutableMapOf<String, String>()
        if (bid.isNullOrEmpty()) {
            return result
        }
        // Both separators count, so "a:1 AND b:2,c:3" yields three entries.
        for (element in bid.split(" AND ", ",")) {
            // Only the first colon divides key from value, so "k:a:b" maps k to "a:b".
            val index = element.indexOf(':')
            val k = element.substring(0, index)
            val v =
                element.substring(index + 1)
            // A repeated key keeps its last value.
            result[k] = v
        }
        return result
    }

    /**
     * Always joins with ',', so a bid decoded from " AND " separators comes back comma-separated.
     */
    fun encodeBid(keymap: Map<String, String>): String {
        val result = StringBuilder()
        for (key in keymap.keys) {
            val value: String? = keymap[key]
            if (result.isNotEmpty()) {
                result.append(',')
            }
            result.append(key).append(':').append(value)
        }
        return result.toString()
    }
}
