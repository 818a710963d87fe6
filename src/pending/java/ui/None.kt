/*
 * Single empty Option; covariance lets it stand for any Option type.
 */
package ui

object None : Option<Nothing>()
