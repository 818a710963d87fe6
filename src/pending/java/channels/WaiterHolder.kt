/*
 * Holds a coroutines Waiter in a field and prints as WaiterEB(waiter).
 */
package channels

import kotlinx.coroutines.Waiter

class WaiterHolder(@JvmField val waiter: Waiter) {

    override fun toString(): String {
        return "WaiterEB(" + this.waiter + ")"
    }
}
