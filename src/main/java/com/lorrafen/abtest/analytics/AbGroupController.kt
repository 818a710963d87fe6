/*
 * Watches the settings stream of current test-to-group maps. For each test whose group differs
 * from the stored record, it writes a log line and sends an ab_group analytics event. It then
 * saves the merged map back into settings, and each call to start adds one more subscription.
 */
package com.lorrafen.abtest.analytics

import com.lorrafen.abtest.log.AbTestLog
import com.lorrafen.abtest.settings.AbTestSettings
import com.lorrafen.analytics.event.Event
import io.reactivex.schedulers.Schedulers

/**
 * Automatically log group changing
 */
internal class AbGroupController(
    private val settings: AbTestSettings
) {

    fun start() {
        settings.currentAbGroupsObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .doOnNext { newMap ->
                val oldMap = settings.allAbGroup

                newMap.entries.forEach { (test, newGroup) ->
                    val oldGroup = oldMap[test]
                    // A test with no stored group has a null oldGroup, so its first appearance
                    // also counts as a change.
                    if (oldGroup != newGroup) {
                        logEvent(test, newGroup, oldGroup)
                    }
                }

                // The merge keeps tests that are absent from newMap and lets newMap win on shared
                // keys, so {a=1,b=1} + {b=2} gives {a=1,b=2}.
                settings.allAbGroup = oldMap + newMap
            }
            .subscribe()
    }

    private fun logEvent(test: String, newGroup: String, oldGroup: String?) {
        AbTestLog.i("Group changed in $test: $oldGroup->$newGroup")

        Event.Builder(AbGroupEvent.ab_group.toString()).apply {
            set(AbGroupEventParam.test, test)
            set(AbGroupEventParam.group, newGroup)
        }.build().send()
    }
}
