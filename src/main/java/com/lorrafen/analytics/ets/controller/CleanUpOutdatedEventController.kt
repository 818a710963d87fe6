/*
 * Deletes stored events older than the configured lifetime. The init block merges STARTED session
 * states with every config emission, and each merged item launches one deletion. Each deletion
 * runs on the io scheduler and logs either the deleted count or the error.
 */
package com.lorrafen.analytics.ets.controller

import com.lorrafen.analytics.ets.config.EtsConfigManager
import com.lorrafen.analytics.ets.domain.CleanUpOutdatedEventRepository
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.log.BaseLog
import com.lorrafen.utils.CalendarProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

private const val TAG = "[CLEAN]"

internal interface CleanUpOutdatedEventController

internal class CleanUpOutdatedEventControllerImpl(
    private val configManager: EtsConfigManager,
    sessionTracker: SessionTracker,
    private val cleanUpOutdatedEventRepository: CleanUpOutdatedEventRepository,
    private val calendarProvider: CalendarProvider,
    private val logger: BaseLog
) : CleanUpOutdatedEventController {

    /**
     * Nothing from this merge is filtered or deduplicated, so a config emission together with a
     * session start causes two deletions.
     */
    init {
        Observable.merge(
            //Every new session
            sessionTracker.asObservable()
                .flatMap {
                    it.asObservable()
                }.filter {
                    it == SessionState.STARTED
                }
                .doOnNext {
                    logger.i("$TAG New started session received")
                },
            //Config changes
            configManager.asConfigObservable()
                .doOnNext {
                    logger.i("$TAG New config received")
                }
        )
            .doOnNext {
                cleanUp()
            }
            .subscribe()
    }

    private fun cleanUp() {
        // The enabled flag is read at run time, so a disabled config emission still reaches here
        // and is skipped.
        if (!configManager.config.isEnabled) {
            logger.i("$TAG Clean up outdated events skipped: config is disabled")
            return
        }

        logger.i("$TAG Start clean up outdated events")
        // The cutoff is now minus the lifetime in milliseconds. For example, 7 days gives now
        // minus 604,800,000 ms.
        val deleteBeforeDate = calendarProvider.nowTimestamp() -
                TimeUnit.DAYS.toMillis(configManager.config.eventLifetimeDays.toLong())

        // The subscription is not kept, so a running deletion cannot be cancelled, and overlapping
        // calls run in parallel.
        Single.fromCallable {
            cleanUpOutdatedEventRepository.deleteOutdatedEvents(deleteBeforeDate)
        }
            .doOnSuccess {
                logger.i("$TAG Outdated events clean up finished, deleted: $it")
            }
            .doOnError {
                logger.e("$TAG Outdated events clean up error: ${it.message}", it)
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

}
