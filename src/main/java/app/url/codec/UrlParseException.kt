/*
 * Extends Exception rather than IllegalArgumentException, signalling a URL parsing failure.
 */
package app.url.codec

public class UrlParseException(message: String) : Exception(message)
