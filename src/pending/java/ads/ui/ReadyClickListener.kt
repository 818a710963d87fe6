/*
 * Marks the video ad view as clicked before calling its onReady.
 */
package ads.ui

import android.view.View

internal class ReadyClickListener(private val adView: VideoAdView) : View.OnClickListener {
  override fun onClick(view: View) {
    adView.clicked = true
    adView.onReady()
  }
}
