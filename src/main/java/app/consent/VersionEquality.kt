package app.consent

/**
 * Comparison function for vendor list and vendor info versions.
 */
internal class VersionEquality : (Int, Int) -> Boolean {
    /**
     * True only when both versions are exactly equal; no ordering applies.
     */
    override fun invoke(vendorListVersion: Int, vendorListStateInfoVersion: Int): Boolean =
        vendorListVersion == vendorListStateInfoVersion
}
