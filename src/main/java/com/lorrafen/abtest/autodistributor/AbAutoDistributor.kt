/*
 * On the first started session, loads an auto-distribution config and, if the user lacks any of
 * its tests, assigns the config's groups to tests that still have none. All work starts from the
 * constructor: it detects the session start, times the config load, then calls distribute.
 * distribute waits out whatever is left of the config's timeout before applying groups through
 * AbTestApi.
 */
package com.lorrafen.abtest.autodistributor

import com.lorrafen.abtest.AbTestApi
import com.lorrafen.abtest.autodistributor.config.AbAutoDistributorConfig
import com.lorrafen.abtest.autodistributor.config.AbAutoDistributorConfigProvider
import com.lorrafen.abtest.log.AbTestLog
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManagerApi
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

private const val TAG = "[AbAutoDistributor]"

internal class AbAutoDistributor(
    sessionTracker: SessionTracker,
    internal val abTestApi: AbTestApi,
    private val configProvider: AbAutoDistributorConfigProvider,
    private val calendarProvider: CalendarProvider,
    private val connectionManager: ConnectionManagerApi
) {

    init {
        // Set when the config load begins so that onSuccess can measure how long the load took;
        // both lambdas share it.
        var configStartLoadTimeMillis = 0L

        // Only the first STARTED state across all sessions triggers the load, and if the stream
        // ends without one, firstOrError routes to onError.
        sessionTracker.asObservable()
            .flatMap { it.asObservable() }
            // 101 is the session "started" state
            .filter { it == SessionState.STARTED }
            .firstOrError()
            .flatMapMaybe {
                AbTestLog.v("$TAG Session start detected, load auto-config")
                configStartLoadTimeMillis = calendarProvider.nowTimestamp()
                // An empty tests map becomes an empty Maybe, which ends in onComplete instead of
                // onSuccess.
                configProvider.loadConfig().filter { config -> config.tests.isNotEmpty() }
            }
            .subscribeBy(
                onSuccess = { config ->
                    AbTestLog.d("$TAG process with config: $config")

                    val localAllAbTests = abTestApi.allAbTests.blockingFirst()
                    val timeSpent = calendarProvider.nowTimestamp() - configStartLoadTimeMillis
                    distribute(localAllAbTests, config, timeSpent)
                },
                onComplete = {
                    AbTestLog.d("$TAG auto-config has no groups, skipped")
                },
                onError = {
                    AbTestLog.w("$TAG error on config loading", it)
                }
            )
    }

    private fun distribute(
        userTests: Map<String, String>,
        config: AbAutoDistributorConfig,
        configLoadTimeMillis: Long
    ) {
        // Nothing is done if every test in the config already has some local group, whatever its
        // value.
        if (userTests.keys.containsAll(config.tests.keys)) {
            AbTestLog.d("$TAG already distributed, skipped")
            return
        }

        // Despite its name, this value is in milliseconds: the timeout in ms minus the load time,
        // so a 5 s timeout and a 1200 ms load leave a 3800 ms wait.
        val timeSpentSeconds = TimeUnit.SECONDS.toMillis(config.timeoutSeconds) - configLoadTimeMillis
        when {
            // Without a network connection, the groups are applied at once with no wait.
            !connectionManager.isNetworkAvailable -> {
                AbTestLog.d("$TAG no connection")
                Completable.complete()
            }
            // If loading took as long as the timeout or longer, the assignment also happens at
            // once.
            timeSpentSeconds <= 0L -> {
                AbTestLog.d("$TAG time expired")
                Completable.complete()
            }
            else -> {
                AbTestLog.d("$TAG wait: ${timeSpentSeconds}ms")
                Completable.timer(timeSpentSeconds, TimeUnit.MILLISECONDS)
            }
        }.subscribeBy {
            // This is checked after the wait, so a test that got a group in the meantime keeps it;
            // only tests whose group is null or empty take the config value.
            val groupsToAssign = config.tests
                .filter { (testName, _) ->
                    abTestApi.getCurrentAbTestGroup(testName).isNullOrEmpty()
                }

            AbTestLog.i("$TAG distribute all: $groupsToAssign")
            groupsToAssign.forEach { (testName, group) ->
                abTestApi.applyAbGroup(testName, group)
            }
        }
    }

}
