/*
 * Declares a contract for objects that expose a string key.
 */
package app.view.util

internal interface KeyProvider {
    val key: String
}
