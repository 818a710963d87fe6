/*
 * Supplies a new session built from measurement context info for the ad view's Context.
 */
package ads.ui

import ad.measure.ContextInfo
import ads.session.SessionFactory

internal class AdContextProvider(private val adView: VideoAdView) : Function0<Any?> {
  override fun invoke(): Any? {
    return SessionFactory.create(ContextInfo.create(adView.context))
  }
}
