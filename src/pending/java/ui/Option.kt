/*
 * Sealed optional value; Some holds a value and None holds none.
 */
package ui

sealed class Option<out T>
