/*
 * Unchecked IllegalArgumentException signalling that one part of a URL is invalid.
 */
package app.url.codec

public class InvalidUrlPartException(message: String) : IllegalArgumentException(message)
