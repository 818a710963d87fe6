/*
 * Adapts the InMobi SDK's initialization callback to two handlers: success when no error is
 * reported, otherwise failure with that error.
 */
package network.inmobi

import androidx.compose.material.o5_2
import com.inmobi.sdk.SdkInitializationListener
import ads.networkwrapper.InitAction

internal class InMobiInitListener(
    private val onFailure: o5_2,
    private val onSuccess: InitAction
) : SdkInitializationListener {

    override fun onInitializationComplete(error: Error?) {
        if (error == null) {
            onSuccess()
        } else {
            onFailure(error)
        }
    }
}
