/*
 * Wraps a string, and its toString returns that string unchanged.
 */
package app.view.util

internal class StringValue(val value: String) {
    override fun toString() = value
}
