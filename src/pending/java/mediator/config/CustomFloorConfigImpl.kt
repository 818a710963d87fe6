/*
 * Data holder for custom floor bidding: CPM floors and delays per step, plus cycle and bid modes.
 */
package mediator.config

data class CustomFloorConfigImpl(
    override val isEnabled: Boolean,
    override val cycleMode: BidConfig.CycleMode,
    override val dalvaVelMode: BidConfig.DalvaVelMode,
    override val floorsCpm: List<Double>,
    override val delayTimeMillis: ArrayList<Long>,
) : BidConfig
