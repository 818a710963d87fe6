/*
 * Sends A/B group assignments to the server once device identification is available. Group keys
 * are prefixed with "ab_". They are merged into the base request parameters for the "ab_apply"
 * action, and the request is executed as a string request on the IO scheduler. The chain is
 * retried according to a retry rule, and the raw response is handed to the caller's listener.
 */
package com.lorrafen.abtest

import android.content.Context
import com.lorrafen.abtest.log.AbTestLog
import com.lorrafen.identification.Identification
import com.lorrafen.rx.RetryWithRule
import com.lorrafen.web.BaseRequestManager
import com.lorrafen.web.ConnectionManager
import com.lorrafen.web.request.StringRequest
import com.lorrafen.web.utils.DeviceInfo
import com.lorrafen.web.utils.DeviceInfoSerializer
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * Methods for send requests with A/B groups
 */
internal class AbTestRequestManager(context: Context, connectionManager: ConnectionManager): BaseRequestManager(context, connectionManager) {

    private val deviceInfoSerializer: DeviceInfoSerializer =
            DeviceInfoSerializer(DeviceInfo(context = context))

    fun sendDivergentAbGroups(groups: Map<String, String>, requestListener: (String) -> Unit) {
        // For example, {"color" to "red"} becomes {"ab_color" to "red"}.
        val prefixedGroups = groups.map { "ab_${it.key}" to it.value }.toMap()

        // sendAbGroupRequest is called here right away, but its chain only runs after
        // identification completes, because andThen subscribes to it afterwards.
        Identification.getInstance()
            .asIdentificationCompletable()
            .doOnComplete { AbTestLog.d("Identification received, sending AbGroup request") }
            .andThen(sendAbGroupRequest(prefixedGroups, requestListener))
            .subscribe()
    }

    private fun sendAbGroupRequest(data: Map<String, String>, requestListener: (String) -> Unit): Completable {
        return isConnected()
            .observeOn(Schedulers.io())
            .flatMap { prepareBaseRequestParams("ab_apply") }
            .doOnSuccess { it.putAll(data) }
            .flatMap { requestParams ->
                StringRequest(context, connectionManager.client, deviceInfoSerializer)
                    .exec(requestParams)
            }
            .doOnSuccess { requestListener(it) }
            .retryWhen(object : RetryWithRule() {
                override fun willScheduleRetry(seconds: Int) {
                    AbTestLog.d("AbGroup request: Retry in ${seconds}(s)")
                }
            })
            .ignoreElement()
    }
}
