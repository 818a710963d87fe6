package com.lorrafen.lanvitec.provider

import com.lorrafen.lanvitec.model.Campaign

/**
 * Check if [sessionId] is valid for current [Campaign].
 *
 * @param sessionId current session number (e.g. app started)
 * @return true if interval and start are more than 0 and session number meet the rule
 */
internal fun Campaign.canBeShown(sessionId: Int): Boolean {
    // Due on start, start + interval, start + 2 * interval, and so on. With start 3 and interval
    // 2, that is sessions 3, 5, 7. A non-positive start or interval is never due.
    return if (interval > 0 && start > 0) {
        when {
            sessionId < start -> false
            else -> (sessionId - start) % interval == 0
        }
    } else {
        false
    }
}

/**
 * Get next session number when campaign will be valid after [sessionId].
 *
 * @param sessionId current session number (e.g. app started)
 * @return next session number to issue campaign load
 */
internal fun Campaign.getNextShowSession(sessionId: Int): Int {
    // With start 3 and interval 2, session 5 gives (5 - 3) / 2 = 1, then 3 + 2 * 2 = 7. Session 6
    // also gives 7. Invalid input gives -1.
    return if (interval > 0 && start > 0 && sessionId > 0) {

        if (sessionId < start) {
            return start
        } else {
            val division: Int = (sessionId - start) / interval
            val circleCount = 1 + division
            val sessionInCircle = circleCount * interval
            start + sessionInCircle
        }

    } else {
        -1
    }
}
