/*
 * Runs one of three deferred tasks picked by kind. Kind 0 hands a list to ConstraintTracker.a,
 * kind 1 passes a show-completion state to ShowOperationState.d, and any other kind points the
 * bridge's player at a Uri and prepares it. In that last branch, a prepare failure reaches the
 * player's listener as a ShowError, and any other throwable goes to the bridge's reportError.
 */
package androidx.work.impl.constraints.trackers

import android.net.Uri
import bridge.WebViewBridge
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.show.ShowOperationState
import io.bidmachine.x1
import model.ShowError

class DeferredAction(
    val kind: Int,
    val first: Any,
    val second: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> ConstraintTracker.a(first as List<*>, second as ConstraintTracker<*>)
            1 -> ShowOperationState.d(first as ShowOperationState, second as UnityAds.UnityAdsShowCompletionState)
            else -> {
                val bridge = first as WebViewBridge
                val url = second as Uri
                val fallbackMessage = "Unknown error"
                try {
                    val player = bridge.player
                    // A null player makes this branch do nothing, and nothing is reported.
                    if (player != null) {
                        try {
                            player.setUri(url)
                            player.uri = url
                        } catch (e: Exception) {
                            // a failed source update is not reported
                        }
                        try {
                            player.prepare()
                        } catch (e: Exception) {
                            val error = ShowError(e.message ?: "Unknown error")
                            // The released flag is read when the failure happens, so a player that
                            // has already been released gets no onError call.
                            if (!player.released.get()) {
                                player.listener?.onError(error)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    x1.i(e)
                    bridge.reportError(ShowError(e.message ?: fallbackMessage))
                }
            }
        }
    }
}
