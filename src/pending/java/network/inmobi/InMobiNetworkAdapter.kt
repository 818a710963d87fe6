/*
 * Network wrapper that initializes the InMobi SDK on the main thread. When called from another
 * thread, it posts an InMobiInitRunnable to the main looper and returns at once. Otherwise it
 * calls InMobiSdk.init directly with the same arguments.
 */
package network.inmobi

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.material.o5_2
import com.inmobi.sdk.InMobiSdk
import ads.networkwrapper.InitAction

internal class InMobiNetworkAdapter(
    network: com.lorrafen.ads.AdNetwork,
    configStore: v8.ConfigStore,
    appContextHolder: app.context.AppContextHolder,
) : ads.networkwrapper.BaseAdNetworkWrapper<app.network.inmobi.InMobiConfig>(
    network, configStore, appContextHolder
) {
    override fun initSdk(
        onFailure: o5_2,
        onSuccess: InitAction,
    ) {
        val mainThread: Boolean = jd.ThreadUtils.isMainThread()
        if (!mainThread) {
            // The runnable's parameters are ordered success then failure, the reverse of
            // initSdk's.
            val runnable =
                InMobiInitRunnable(this, onSuccess, onFailure)
            val looper: Looper = Looper.getMainLooper()
            val mainHandler = Handler(looper)
            mainHandler.post(runnable)
        } else {
            val context: Context = this.context
            val appId: String = this.getConfig().id
            InMobiSdk.init(
                context,
                appId,
                null,
                InMobiInitListener(onFailure, onSuccess)
            )
        }
    }
}
