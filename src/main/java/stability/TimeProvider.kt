/*
 * Abstracts reading a start time and an elapsed time.
 */
package stability

internal interface TimeProvider {

    val startTime: Long

    fun getElapsedTime(): Long
}
