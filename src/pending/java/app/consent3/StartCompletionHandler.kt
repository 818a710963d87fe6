package app.consent3

/**
 * Clears the e-privacy consent of the manager and returns the result.
 */
internal class StartCompletionHandler(private val manager: ConsentManager3) : Function1<Unit, Any?> {
    /**
     * The Unit argument is ignored; every call clears the e-privacy consent again.
     */
    override fun invoke(it: Unit): Any? {
        return manager.ePrivacyConsent.clearConsent()
    }
}
