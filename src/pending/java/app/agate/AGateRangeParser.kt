/*
 * Turns a semicolon-separated string into an AGateRange. An optional leading bare code sets the
 * default action. Each remaining upperBound:actionCode pair becomes an entry, and the entries are
 * sorted ascending by bound.
 */
package app.agate

object AGateRangeParser {

    fun parse(
        s: String,
    ): AGateRange {
        val entries = s
            .split(";")
            .filterNot { it.trim().isEmpty() }

        if (entries.isEmpty()) {
            return AGateRange.DEFAULT
        }

        val first = entries.first()
        // A first entry without a colon is the default code, so "1;10:2;5:3" gives default from(1)
        // and ranges 5 then 10. A non-numeric code falls back to 2.
        val isSimple = !first.contains(":")
        val defaultAction = if (isSimple) {
            AGateAction.from(first.trim().toIntOrNull() ?: 2)
        } else {
            AGateAction.BASIC
        }

        val rangeEntries =
            if (isSimple) entries.drop(1)
            else entries

        return AGateRange(
            ranges = rangeEntries.mapNotNull { entry ->

                val parts = entry.trim().split(":")
                // Malformed pairs are dropped silently. This includes spaces around the colon,
                // since only the whole entry is trimmed.
                if (parts.size != 2) return@mapNotNull null

                val upperBound = parts[0].toIntOrNull() ?: return@mapNotNull null
                val actionCode = parts[1].toIntOrNull() ?: return@mapNotNull null

                AGateRangeEntry(
                    upperBound = upperBound,
                    action = AGateAction.from(actionCode),
                )
            }.sortedWith(compareBy { it.upperBound }),
            defaultAction = defaultAction,
        )
    }
}
