/*
 * Emits one fixed state code into the controller's callback state flow.
 */
package ads.interstitial

internal class CallbackStateEmitter(
    private val controller: InterstitialCallbackController,
    private val type: Int,
) {
    suspend fun emitState() {
        controller.callbackState.emit(type)
    }
}
