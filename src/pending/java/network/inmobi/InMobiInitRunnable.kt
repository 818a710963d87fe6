/*
 * Runnable that starts InMobi SDK initialization with the adapter's context and configured app id,
 * then routes the outcome to the given handlers.
 */
package network.inmobi

import android.content.Context
import androidx.compose.material.o5_2
import com.inmobi.sdk.InMobiSdk
import ads.networkwrapper.InitAction

internal class InMobiInitRunnable(
    private val adapter: InMobiNetworkAdapter,
    private val callback: InitAction,
    private val errorHandler: o5_2
) : Runnable {

    override fun run() {
        val context: Context = adapter.context
        val appId: String = adapter.getConfig().id
        // The listener takes the failure handler first, so the order is swapped relative to this
        // class's constructor.
        InMobiSdk.init(
            context,
            appId,
            null,
            InMobiInitListener(errorHandler, callback)
        )
    }
}
