/*
 * Chains an UncaughtExceptionReporter in front of the current default handler, which may be null;
 * each call adds another wrapper layer.
 */
package stability

internal class UncaughtHandlerInstaller(
    private val tracker: StabilityTrackerImpl
) {

    suspend operator fun invoke() {
        Thread.getDefaultUncaughtExceptionHandler().let { defaultHandler ->
            Thread.setDefaultUncaughtExceptionHandler(
                UncaughtExceptionReporter(
                    tracker,
                    defaultHandler
                )
            )
        }
    }
}
