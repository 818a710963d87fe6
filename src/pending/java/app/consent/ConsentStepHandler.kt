/*
 * Runs one of three unrelated jobs, chosen by kind, each on a target of a different type. Kind 0
 * migrates consent after a vendor list change: it reads the stored decision and vendor list state,
 * derives a new decision and state, logs the transition and stores the result. Kind 1 turns a key
 * and JSON pair into a mapped vendor list. Any other kind passes a native ad to Jc.f. If the
 * target or value has the wrong type, the call fails with ClassCastException.
 */
package app.consent

import app.consent.vendorlist.VendorListData
import app.consent.vendorlist.VendorListRepository
import app.consent.vendorlist.VendorListState
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Jc
import diagnostics.Loggers
import json.VendorListJson
import reactive.ValueEvent
import java.util.logging.Level

/**
 * Shared callback; [kind] selects the work done with the value:
 * 0 migrates the consent state after a vendor list change,
 * 1 parses a vendor list JSON,
 * any other kind hands a native ad to the InMobi handler.
 *
 * @property target The object the selected work operates on.
 */
internal class ConsentStepHandler(
    val target: Any,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val manager = target as ConsentManager2
                val vendorList = (value as ValueEvent).value as VendorListData
                val stateFactory = manager.vendorListStateInfoHelper
                val consentSource = manager.consentSource
                var state = consentSource.state
                val stateInfo = consentSource.vendorListState()
                val newStateInfo: VendorListState?
                val previousState: ConsentDecision
                // With no stored vendor list state, the decision is kept and state is built from
                // the new list. Ordinal 1 uses acceptedAll and ordinal 2 uses rejectedAll.
                // Ordinals 0 and 3 give null, so nothing is stored below.
                if (stateInfo == null) {
                    newStateInfo = when (state.ordinal) {
                        0 -> null
                        1 -> stateFactory.acceptedAll(vendorList)
                        2 -> stateFactory.rejectedAll(vendorList)
                        3 -> null
                        else -> throw NoWhenBranchMatchedException()
                    }
                    previousState = state
                } else {
                    val newState: ConsentDecision
                    // Version 3 state keeps its decision, while older state is downgraded.
                    // ACCEPTED becomes PARTIAL, empty vendor consents together with empty
                    // legitimate interests become REJECTED, and anything else becomes PARTIAL.
                    // Example: stored ACCEPTED with version 2 gives PARTIAL and logs
                    // state=ACCEPTED -> newState=PARTIAL.
                    if (stateInfo.version == 3) {
                        newState = state
                    } else if (state == ConsentDecision.ACCEPTED) {
                        newState = ConsentDecision.PARTIAL
                    } else {
                        val consents = stateInfo.vendorConsents
                        if (consents.isEmpty()) {
                            val legitimateInterests = stateInfo.vendorLegitimateInterests
                            if (legitimateInterests.isEmpty()) {
                                newState = ConsentDecision.REJECTED
                            } else {
                                // Scans for the first set bit; the result is PARTIAL either way
                                val length = legitimateInterests.length
                                var index = 0
                                while (index < length && !legitimateInterests.get(index)) {
                                    index++
                                }
                                newState = ConsentDecision.PARTIAL
                            }
                        } else {
                            // Scans for the first set bit; the result is PARTIAL either way
                            val length = consents.length
                            var index = 0
                            while (index < length && !consents.get(index)) {
                                index++
                            }
                            newState = ConsentDecision.PARTIAL
                        }
                    }
                    // The new decision, not the stored one, is passed to migrate, and it is also
                    // what updateConsent writes below.
                    newStateInfo = stateFactory.migrate(newState, stateInfo, vendorList)
                    // previousState is captured before state is overwritten so that the log can
                    // show the transition.
                    previousState = state
                    state = newState
                }
                val log = Loggers.consent
                val level = Level.CONFIG
                if (log.isEnabled) {
                    val hasStateInfo = stateInfo != null
                    log.logger.log(
                        level,
                        "[ConsentMigrate] VendorList change detected, state=$previousState -> newState=$state" +
                            ", has vendorListStateInfo=$hasStateInfo"
                    )
                }
                // Only a non-null state triggers a write, so a decision is never stored on its own
                // here; the handler returns Unit either way.
                if (newStateInfo != null) {
                    manager.consentSource.updateConsent(state, vendorList, newStateInfo)
                }
                return Unit
            }

            1 -> {
                val repository = target as VendorListRepository
                val pair = value as Pair<*, *>
                val key = pair.first as String
                val json = pair.second as String
                val mapper = repository.vendorListMapper
                // The JSON is parsed with the repository's Gson into VendorListJson and mapped
                // with the pair's key. The raw JSON is returned together with the mapped list.
                val response = repository.gson.fromJson(json, VendorListJson::class.java)
                val vendorList = mapper.map(key, response)
                return Pair(json, vendorList)
            }

            else -> return Jc.f(target as Jc, value as InMobiNative)
        }
    }
}
