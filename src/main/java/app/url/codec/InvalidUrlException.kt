/*
 * Unchecked IllegalArgumentException thrown for a URL rejected as invalid.
 */
package app.url.codec

public class InvalidUrlException(message: String) : IllegalArgumentException(message)
