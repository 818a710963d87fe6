package ads.ui

import com.lormetix.adn.view.ViewController

// Shared runnable; ordinal selects the target type.
internal class DelayedActionRunnable(
  private val target: Any,
  private val ordinal: Int
) : Runnable {
  /**
   * Ordinal 0 calls onReady on a VideoAdView; any other runs a ViewController.Task.
   */
  override fun run() {
    if (ordinal != 0) (target as ViewController.Task).execute()
    else (target as VideoAdView).onReady()
  }
}
