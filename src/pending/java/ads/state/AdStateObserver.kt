/*
 * Binds a coroutine context to one ad state's lifetime, calling l0_2.c on itself when that state
 * is destroyed, or at once if it is already destroyed.
 */
package ads.state

import app.ui.icons.FallbackRules
import m50.k0_2
import m50.l0_2
import m50.u2_2
import r40.i_2

class AdStateObserver(val adState: AdState, coroutineDispatchers: FallbackRules) :
  AdState.Observer, k0_2 {

  private val dispatchers: i_2 = u2_2.a() + coroutineDispatchers.dispatcher()

  init {
    val state = adState as BaseAdState
    if (state.destroyed.get()) {
      l0_2.c(this, null)
    }
    else {
      state.addObserver(this)
    }
  }

  override val coroutineContext: i_2
    get() = dispatchers

  override fun onAdStateChanged(state: BaseAdState, event: AdState.Event) {
    if (event != AdState.Event.Destroyed || adState != state) {
      return
    }
    l0_2.c(this, null)
    // Java monitors are reentrant, so this still works when called from inside dispatchState's
    // lock on the same set.
    synchronized(state.observers) {
      state.observers.remove(this)
    }
  }
}
