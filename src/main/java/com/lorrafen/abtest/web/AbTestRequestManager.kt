/*
 * Sends the A/B groups from a ServerParamsProvider to the server under the ab_apply action once
 * device identification completes. sendDivergentAbGroups puts identification ahead of
 * sendAbGroupRequest. That request starts from the inherited isConnected stream, builds the base
 * request parameters with the provider included, executes a StringRequest, and hands its string
 * result to the listener.
 */
package com.lorrafen.abtest.web

import android.content.Context
import com.lorrafen.abtest.log.AbTestLog
import com.lorrafen.identification.Identification
import com.lorrafen.rx.RetryWithRule
import com.lorrafen.web.BaseRequestManager
import com.lorrafen.web.ConnectionManager
import com.lorrafen.web.ServerParamsProvider
import com.lorrafen.web.request.StringRequest
import com.lorrafen.web.utils.DeviceInfo
import com.lorrafen.web.utils.DeviceInfoSerializer
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

internal class AbTestRequestManager(
    context: Context,
    connectionManager: ConnectionManager
) : BaseRequestManager(context, connectionManager) {
    private val deviceInfoSerializer: DeviceInfoSerializer = DeviceInfoSerializer(DeviceInfo(context))

    fun sendDivergentAbGroups(
        abGroupsProvider: ServerParamsProvider,
        requestListener: (String) -> Unit
    ) {
        // andThen calls sendAbGroupRequest right away to build the Completable, but that
        // Completable is only subscribed after identification completes.
        Identification.getInstance()
            .asIdentificationCompletable()
            .doOnComplete {
                AbTestLog.d("Identification. One of required IDs received")
            }
            .andThen(
                sendAbGroupRequest(
                    abGroupsProvider,
                    requestListener
                )
            )
            .subscribe()
    }

    private fun sendAbGroupRequest(
        abGroupsProvider: ServerParamsProvider,
        requestListener: (String) -> Unit
    ): Completable {
        return isConnected
            .observeOn(Schedulers.io())
            .flatMap {
                // The provider is passed as a one-element set of parameter sources together with
                // the action name.
                prepareBaseRequestParams(
                    ACTION_AB_APPLY,
                    setOf(abGroupsProvider)
                )
            }
            .flatMap { requestParams ->
                StringRequest(
                    context,
                    connectionManager.client,
                    deviceInfoSerializer
                ).exec(requestParams)
            }
            .doOnSuccess {
                // Only a successful result reaches the listener, and a failed attempt goes to the
                // retry rule instead.
                requestListener.invoke(it)
            }
            .retryWhen(object : RetryWithRule() {
                override fun willScheduleRetry(seconds: Int) {
                    AbTestLog.d("AbGroup request: Retry in $seconds(s)")
                }
            })
            .ignoreElement()
    }
}
