package com.lorrafen.consent2.analytics

/**
 * Each call sends one analytics event when implemented by ConsentManagerLoggerImpl.
 */
internal interface ConsentManagerLogger {

    /**
     * Log when user finished onboarding (closed all screens)
     */
    fun logOnboardingFinished()

    /**
     * Log when user region been changed
     */
    fun logRegionChanged()

    /**
     * Log when lat state changed
     */
    fun logLatStateChanged()
}
