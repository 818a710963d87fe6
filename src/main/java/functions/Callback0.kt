package functions

/**
 * A supplier with no arguments: Kotlin's function type under the name the log messages use.
 */
typealias Callback0<R> = () -> R
