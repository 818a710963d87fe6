/*
 * Turns user actions on the ad preferences screen into analytics events. Each method opens an
 * Event.Builder under an event name and lets consentInfoProvider attach its data first. It then
 * sets an action parameter and, in all methods but logLearnMore, a state parameter from
 * asStateParam, before building the event and sending it to analytics. The same two dependencies
 * are also passed to BaseUiLoggerImpl.
 */
package com.lorrafen.consent2.ui.adpreferences.analytics

import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.consent2.ui.base.analytics.BaseUiLoggerImpl

/**
 * Logs events for the ad preferences screen.
 *
 * @property consentInfoProvider [AnalyticsInfoProvider] attached to every event.
 * @property analytics [AnalyticsEventConsumer].
 */
internal class AdPrefsLoggerImpl(
    private val consentInfoProvider: AnalyticsInfoProvider,
    private val analytics: AnalyticsEventConsumer
) :
    BaseUiLoggerImpl(consentInfoProvider, analytics),
    AdPrefsLogger {

    /**
     * newState picks the action and oldState the state; for example, newState false with oldState
     * true sends action "reject" with state "all accepted".
     */
    override fun logSelectAllPurposes(newState: Boolean, oldState: Boolean?) {
        Event.Builder(EVENT_NAME_ADS_PREFS_ACTION).apply {
            consentInfoProvider.attachToEvent(this)
            set(EVENT_PARAM_ACTION, if (newState) ACTION_ACCEPT else ACTION_REJECT)
            set(EVENT_PARAM_STATE, asStateParam(oldState))
        }.build().send(analytics)
    }

    /**
     * Same shape as logSelectAllPurposes, but under the partners event name so that partner tab
     * actions can be told apart.
     */
    override fun logSelectAllPartners(newState: Boolean, oldState: Boolean?) {
        Event.Builder(EVENT_NAME_PARTNERS_ACTION).apply {
            consentInfoProvider.attachToEvent(this)
            set(EVENT_PARAM_ACTION, if (newState) ACTION_ACCEPT else ACTION_REJECT)
            set(EVENT_PARAM_STATE, asStateParam(oldState))
        }.build().send(analytics)
    }

    override fun logAcceptAll(oldState: Boolean?) {
        Event.Builder(EVENT_NAME_ADS_PREFS_ACTION).apply {
            consentInfoProvider.attachToEvent(this)
            set(EVENT_PARAM_ACTION, ACTION_ACCEPT_ALL)
            set(EVENT_PARAM_STATE, asStateParam(oldState))
        }.build().send(analytics)
    }

    override fun logSaveAndExit(oldState: Boolean?) {
        Event.Builder(EVENT_NAME_ADS_PREFS_ACTION).apply {
            consentInfoProvider.attachToEvent(this)
            set(EVENT_PARAM_ACTION, ACTION_SAVE_AND_EXIT)
            set(EVENT_PARAM_STATE, asStateParam(oldState))
        }.build().send(analytics)
    }

    /**
     * Sends no state parameter.
     */
    override fun logLearnMore() {
        Event.Builder(EVENT_NAME_ADS_PREFS_ACTION).apply {
            consentInfoProvider.attachToEvent(this)
            set(EVENT_PARAM_ACTION, ACTION_LEARN_MORE)
        }.build().send(analytics)
    }

    /**
     * Null stands for a mixed previous selection; the when covers true, false and null, so it
     * needs no else branch.
     */
    private fun asStateParam(state: Boolean?): String = when (state) {
        true -> STATE_ALL_ACCEPTED
        false -> STATE_ALL_REJECTED
        null -> STATE_PARTIAL
    }
}
