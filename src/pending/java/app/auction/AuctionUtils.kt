package app.auction

import base.AdController
import app.dalvavel.DalvaVelResult

/**
 * Whether this bid beats [other]: higher priority first, then a higher floor,
 * then the lower validThrough.
 */
internal fun <AdT : AdController> DalvaVelResult.AdLoadSuccess<AdT>.isBetterThan(other: DalvaVelResult.AdLoadSuccess<AdT>?): Boolean {
    // A null other always loses. The validThrough tie-break needs floor == other.floor, not only
    // equal values.
    return other == null ||
            priority > other.priority ||
            (priority == other.priority && floor.value > other.floor.value) ||
            (priority == other.priority && floor == other.floor &&
                    this.result.adInstance.validThrough < other.result.adInstance.validThrough)
}
