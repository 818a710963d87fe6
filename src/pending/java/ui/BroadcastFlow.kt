/*
 * Registers an IntentReceiver for the filter when b is called with an emitter, so each received
 * non-null Intent reaches that emitter. The calling thread must have a looper; without one, an
 * exception goes to the emitter's k call instead, and to h40.a_2.b if that returns false. With a
 * looper, the receiver runs on that looper's thread. Registration is not exported, and the
 * matching unregister object goes to t30.c_2.g with the emitter.
 */
package ui

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat

internal class BroadcastFlow(
  private val context: Context,
  private val filter: IntentFilter
) : o30.i_2<Intent> {

  override fun b(emitter: a40.d.a_2<Intent>) {
    val receiver = IntentReceiver(emitter)

    val looper = Looper.myLooper()

    if (null == looper) {
      val exception = Exception("Check your thread looper")
      val closed = emitter.k(exception)
      if (!closed)
        h40.a_2.b(exception)

    } else {
      if (looper == Looper.getMainLooper()) {
        ContextCompat.registerReceiver(
          context,
          receiver,
          filter,
          ContextCompat.RECEIVER_NOT_EXPORTED
        )
        t30.c_2.g(
          emitter,
          t30.a_2(UnregisterOnMain(this, receiver))
        )

      } else {
        val mainHandler = Handler(looper)
        ContextCompat.registerReceiver(
          context,
          receiver,
          filter,
          null,
          mainHandler,
          ContextCompat.RECEIVER_NOT_EXPORTED
        )
        t30.c_2.g(
          emitter,
          t30.a_2(UnregisterOnLooper(this, receiver))
        )
      }
    }
  }
}
