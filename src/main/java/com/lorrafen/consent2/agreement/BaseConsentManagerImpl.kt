/*
 * Reads and writes the consent state through the settings' state preference. Each write also
 * records timestamps and emits on a PublishSubject, which stateChangedObservable exposes.
 * Subclasses call onStateChanged so that changes to their own fields emit the same signal.
 */
package com.lorrafen.consent2.agreement

import com.lorrafen.utils.CalendarProvider
import com.f2prateek.rx.preferences2.Preference
import io.reactivex.subjects.PublishSubject

internal abstract class BaseConsentManagerImpl<ConsentState : BaseConsentState>(
    private val settings: BaseConsentSettings<ConsentState>,
    protected val calendar: CalendarProvider
) : BaseConsentManager<ConsentState> {

    private val stateChangedSubject: PublishSubject<Unit> = PublishSubject.create()
    private val statePreference: Preference<ConsentState> = settings.state

    override var state: ConsentState
        get() = statePreference.get()
        set(value) {
            // One timestamp is taken before the writes, so on the first write the first and last
            // modified times are equal.
            val nowTimestamp = calendar.nowTimestamp()

            statePreference.set(value)

            // The first-modified time is written only once, when it has never been set.
            if (!settings.firstModifiedTimestamp.isSet) {
                settings.firstModifiedTimestamp.set(nowTimestamp)
            }
            settings.lastModifiedTimestamp.set(nowTimestamp)

            stateChangedSubject.onNext(Unit)
        }

    override val lastModifiedTimestamp: Long
        get() = settings.lastModifiedTimestamp.get()

    override val stateChangedObservable: PublishSubject<Unit> = stateChangedSubject

    /**
     * Methods should be called in sub-classes on status changed to emit event
     */
    protected fun onStateChanged() {
        stateChangedSubject.onNext(Unit)
    }
}
