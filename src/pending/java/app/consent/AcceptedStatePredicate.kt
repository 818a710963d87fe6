package app.consent

import s30.g

/**
 * Predicate that exposes [AcceptedStateChecker] as a stream filter.
 */
internal class AcceptedStatePredicate(val checker: AcceptedStateChecker) : g<Unit> {
    /**
     * Lets stream events through only while analytics consent is ACCEPTED.
     */
    override fun test(ignored: Unit): Boolean = checker(ignored)
}
