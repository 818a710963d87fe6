/*
 * Callback contract that reports whether it is active and is notified on start and stop.
 */
package session

interface SessionListener {
    fun isActive(): Boolean
    fun onStart()
    fun onStop()
}
