/*
 * Adapter that reads its info from PangleSdkHolder.get() on every call, without caching it.
 */
package pangle.interstitial

import ads.provider.AdapterBase
import ads.provider.AdapterConfig
import ads.provider.AdapterInfo

class PangleAdapter(config: AdapterConfig) : AdapterBase(config) {
    override fun getAdapterInfo(): AdapterInfo {
        return PangleSdkHolder.get().info()
    }
}
