/*
 * Holds an ad's lifecycle flags as atomic booleans and turns flag transitions into events for
 * observers. Each transition uses compareAndSet, so only the call that actually flips a flag
 * dispatches an event and returns true. Observers are notified synchronously on the calling thread
 * while the observers monitor is held.
 */
package ads.state

import ads.common.LogTag
import io.bidmachine.x1
import java.util.concurrent.atomic.AtomicBoolean

open class BaseAdState(parent: String) : AdState {

  val logger: LogTag = LogTag("DefaultAdState ($parent)")
  val loaded: AtomicBoolean = AtomicBoolean(false)
  val loading: AtomicBoolean = AtomicBoolean(false)
  val expired: AtomicBoolean = AtomicBoolean(false)
  val destroyed: AtomicBoolean = AtomicBoolean(false)
  val loadReported: AtomicBoolean = AtomicBoolean(false)
  val rendered: AtomicBoolean = AtomicBoolean(false)
  val shown: AtomicBoolean = AtomicBoolean(false)
  val closed: AtomicBoolean = AtomicBoolean(false)
  val expanded: AtomicBoolean = AtomicBoolean(false)
  val rewarded: AtomicBoolean = AtomicBoolean(false)
  val visible: AtomicBoolean = AtomicBoolean(false)
  val muted: AtomicBoolean = AtomicBoolean(false)
  val finished: AtomicBoolean = AtomicBoolean(false)
  /**
   * Guarded by its own monitor; insertion order fixes notification order, and adding an observer
   * already present has no effect.
   */
  val observers: LinkedHashSet<AdState.Observer> = LinkedHashSet()

  init {
    // Registered first, so the log line for each event comes before the other observers'
    // callbacks.
    addObserver(object : AdState.Observer {
      override fun onAdStateChanged(state: BaseAdState, event: AdState.Event) {
        x1.e(logger, "Event: $event", false)
      }
    })
  }

  fun dispatchState(event: AdState.Event) {
    synchronized(observers) {
      // A copy is iterated, so an observer may remove itself while it is notified.
      val iterator = observers.toList().iterator()
      while (iterator.hasNext()) {
        iterator.next().onAdStateChanged(this, event)
      }
    }
  }

  fun addObserver(observer: AdState.Observer) {
    if (!destroyed.get()) {
      synchronized(observers) { observers.add(observer) }
    }
  }

  val isReady: Boolean
    get() = loaded.get() && !destroyed.get()

  fun onLoadFinished(isSuccess: Boolean): Boolean {
    loading.set(false)
    loaded.set(isSuccess)
    // Reports at most once until destroy resets loadReported: onLoadFinished(true) then
    // onLoadFinished(false) returns true then false, leaving loaded false with no FailedToLoad
    // event.
    val reported = loadReported.compareAndSet(false, true) && !destroyed.get()
    if (reported) {
      var event = if (isSuccess) AdState.Event.Loaded else AdState.Event.FailedToLoad
      dispatchState(event)
    }
    return reported
  }

  fun startLoading(): Boolean {
    val started = loading.compareAndSet(false, true)
    if (started) {
      dispatchState(AdState.Event.LoadingStarted)
    }
    return started
  }

  fun updateVisibility(appears: Boolean): Boolean {
    // Succeeds only when the flag holds the opposite value: with visible false,
    // updateVisibility(true) dispatches Appeared, and a repeat call returns false.
    val updated = visible.compareAndSet(!appears, appears)
    if (updated) {
      var event = if (appears) AdState.Event.Appeared else AdState.Event.Disappeared
      dispatchState(event)
    }
    return updated
  }

  fun destroy() {
    destroyed.set(true)
    loaded.set(false)
    loading.set(false)
    expired.set(false)
    loadReported.set(false)
    rendered.set(false)
    shown.set(false)
    closed.set(false)
    expanded.set(false)
    rewarded.set(false)
    visible.set(false)
    muted.set(false)
    finished.set(false)
    // Sent after the flags are reset but before the clear, so registered observers still receive
    // it.
    dispatchState(AdState.Event.Destroyed)
    synchronized(observers) { observers.clear() }
  }

  fun markShown(): Boolean {
    val marked = shown.compareAndSet(false, true)
    if (marked) {
      dispatchState(AdState.Event.Shown)
    }
    return marked
  }
}
