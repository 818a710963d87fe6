/*
 * A PlacementCallback where each callback overridden here does nothing, so the ready, skip, show,
 * click, close, reward, failure and request notices passed to it are ignored.
 */
package ads.rewarded

import placement.PlacementCallback

class PlacementListener : PlacementCallback {

    override fun onPlacementReady(placement: String) {

    }

    override fun onPlacementSkipped(placement: String) {

    }

    override fun onPlacementShow(placement: String) {

    }

    override fun onPlacementClick(placementId: String) {

    }

    override fun onPlacementClosed() {

    }

    override fun onPlacementReward(placement: String) {

    }

    override fun onPlacementFailed(placement: String) {

    }

    override fun onPlacementRequest(placement: String) {

    }

}
