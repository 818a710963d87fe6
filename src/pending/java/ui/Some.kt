/*
 * Present Option case; T : Any keeps the wrapped value non-null.
 */
package ui

data class Some<T : Any>(val value: T) : Option<T>()
