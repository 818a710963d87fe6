/*
 * Contract for a banner ad controller that exposes its view, prepares from request info, reports
 * events to a listener and can be shown.
 */
package ads.banner

import android.view.View

import base.AdController
import ads.request.AdRequestInfo
import ads.request.PrepareResult

interface Banner : AdController {

    val bannerView: View?

    fun prepare(adRequestInfo: AdRequestInfo): PrepareResult

    fun setEventListener(listener: BannerEvent)

    fun isShowing(): Boolean

    fun show(): Boolean
}
