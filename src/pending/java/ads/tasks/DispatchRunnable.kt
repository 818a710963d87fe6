/*
 * Runnable that, for ordinal 0, runs an Adn.ContextTask with a Context argument; any other ordinal
 * hands a BrokenCreativeEvent to the CreativeController's listener, skipping when none is set. A
 * target of the wrong type throws ClassCastException.
 */
package ads.tasks

import ads.creative.CreativeController
import ads.events.BrokenCreativeEvent
import android.content.Context
import com.lormetix.adn.core.Adn

// Shared runnable; ordinal selects the target type.
internal class DispatchRunnable(
  private val ordinal: Int,
  private val target: Any,
  private val argument: Any
) : Runnable {
  override fun run() {
    if (ordinal != 0) {
      val controller = target as CreativeController
      val brokenCreativeEvent = argument as BrokenCreativeEvent
      val listener = controller.listener
      if (listener != null) {
        listener.onBrokenCreative(brokenCreativeEvent)
      }
    } else {
      (target as Adn.ContextTask).run(argument as Context)
    }
  }
}
