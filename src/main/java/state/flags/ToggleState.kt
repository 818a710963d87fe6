/*
 * Mutable holder for active and paused flags and a start time, all initially false or zero.
 */
package state.flags

class ToggleState {
    var isActive: Boolean = false
    var isPaused: Boolean = false
    var startTime: Long = 0
}
