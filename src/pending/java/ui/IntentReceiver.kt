/*
 * Forwards each non-null Intent given to onReceive to the listener's h call; null intents are
 * dropped.
 */
package ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class IntentReceiver(
  private val listener: a40.d.a_2<Intent>
) : BroadcastReceiver() {

  override fun onReceive(
    context: Context,
    intent: Intent?
  ) {
    if (null != intent)
      listener.h(intent)
  }
}
