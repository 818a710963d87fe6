package ads.ui

import com.applovin.impl.mediation.h_2

// Shared runnable; ordinal selects the target type.
internal class ActionRunnable(private val target: Any, private val ordinal: Int) :
  Runnable {
  /**
   * Ordinal 0 refreshes a VideoAdView; any other value casts target to h_2.
   */
  override fun run() {
    if (ordinal != 0) h_2.k(target as h_2)
    else (target as VideoAdView).refreshState()
  }
}
