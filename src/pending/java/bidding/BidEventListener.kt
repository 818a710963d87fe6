package bidding

import attempt.AttemptRecorder

/**
 * Interface to report attempts event.
 */
interface BidEventListener {
    /**
     * Report attempts event.
     *
     * @param attemptRecorder attempts holder.
     */
    fun report(attemptRecorder: AttemptRecorder)
}
