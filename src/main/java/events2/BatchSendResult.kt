package events2

/**
 * Represents the result of sending a batch of events.
 *
 * @property affectedEventIds A set of event IDs that were included in this batch submission.
 * @property throwable The error that occurred during the send operation, if any.
 */
internal data class BatchSendResult(
    val affectedEventIds: LinkedHashSet<Long>,
    val throwable: Throwable?,
)
