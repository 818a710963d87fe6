/*
 * Ad state that creates, on first access, an AdStateObserver bound to itself.
 */
package ads.state

import app.ui.icons.FallbackRules

class ObservableAdState(parent: String, val coroutineDispatchers: FallbackRules) : BaseAdState(parent) {

  val observer: AdStateObserver by lazy(LazyThreadSafetyMode.PUBLICATION) {
    AdStateObserver(this, coroutineDispatchers)
  }
}
