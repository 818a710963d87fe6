/*
 * Presents Verve as a base adapter. Its info is read from the adapter params context each time it
 * is accessed.
 */
package app.ads.hybid

import app.ads.adapter.AdapterInfo
import app.ads.adapter.AdapterParams
import app.ads.adapter.BaseAdapter

internal class VerveAdapter(
    adapterParams: AdapterParams
) : BaseAdapter(adapterParams) {
    override val adapterInfo: AdapterInfo
        get() = params.context().info()
}
