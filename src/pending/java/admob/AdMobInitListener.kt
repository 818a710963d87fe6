/*
 * Runs the caller's init action when Google Mobile Ads finishes initializing, then reports
 * GoogleAdManager as initialized to the shared tracker; the status argument is not read.
 */
package admob

import ads.networkwrapper.InitAction
import ads.networkwrapper.NetworksInitTracker
import com.lorrafen.ads.AdNetwork
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdMobInitListener(val initCallback: InitAction) : OnInitializationCompleteListener {
    override fun onInitializationComplete(it: InitializationStatus) {
        initCallback.invoke()
        NetworksInitTracker.onNetworkInitialized(AdNetwork.GoogleAdManager, "AdMobWrapper")
    }
}
