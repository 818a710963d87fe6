package textformat

/**
 * List markers that purpose descriptions of the vendor list use at the start of a line; the learn
 * more screen shows them all as bullets.
 */
internal object LearnMorePatterns {
    val patterns: List<Regex> = listOf(
        Regex("^\\s*[*\\-]\\s+", RegexOption.MULTILINE),
        Regex("^\\s*\\d+[.)]\\s+", RegexOption.MULTILINE)
    )
}
