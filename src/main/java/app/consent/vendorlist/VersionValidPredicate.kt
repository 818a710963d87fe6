/*
 * Accepts every version except -1, which the repository treats as unusable.
 */
package app.consent.vendorlist

class VersionValidPredicate : (Int) -> Boolean {
    override fun invoke(version: Int): Boolean = version != -1
}
