/*
 * Rebroadcasts the streams of whichever provider is assigned through two long-lived
 * PublishSubjects, so subscribers keep one subscription while the source behind it is swapped.
 * Assigning a provider drops the upstream subscriptions held in proxyDisposable and subscribes to
 * the new one; assigning null only detaches. PublishSubject replays nothing, so subscribers see
 * only later events.
 */
package com.lorrafen.ads.controller

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.analytics.AdControllerLoadStateInfo
import com.lorrafen.rx.Option

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Provides access to the ad controller stream of data.
 * Stream can be changed by setting different adControllerInfoProvider.
 */
class AdControllerInfoProviderProxy : AdControllerInfoProvider {

    var adControllerInfoProvider: AdControllerInfoProvider? = null
        set(value) {
            // Reassigning the same instance keeps the existing subscriptions instead of
            // resubscribing.
            if (field == value) return

            field = value
            // Clearing before subscribing stops the previous provider from still feeding the
            // subjects.
            proxyDisposable.clear()

            value?.loadStateInfo?.subscribe(loadStateInfoSubject::onNext)?.also(proxyDisposable::add)
            value?.showingAdInfo?.subscribe(showingAdInfoSubject::onNext)?.also(proxyDisposable::add)
        }

    private val loadStateInfoSubject: PublishSubject<AdControllerLoadStateInfo> = PublishSubject.create()
    private val showingAdInfoSubject: PublishSubject<Option<ImpressionData>> = PublishSubject.create()

    private var proxyDisposable = CompositeDisposable()

    override val loadStateInfo: Observable<AdControllerLoadStateInfo> get() = loadStateInfoSubject
    override val showingAdInfo: Observable<Option<ImpressionData>> get() = showingAdInfoSubject

    override val currentlyShowingAdData: ImpressionData?
        get() = adControllerInfoProvider?.currentlyShowingAdData
}
