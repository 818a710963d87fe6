/*
 * Returns the same fragment instance it was constructed with, on every call.
 */
package adpreferences

class OwnerProvider(val owner: AdPrefsFragment) : () -> AdPrefsFragment {
    override fun invoke(): AdPrefsFragment {
        return owner
    }
}
