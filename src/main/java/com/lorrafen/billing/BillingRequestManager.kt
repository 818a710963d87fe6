/*
 * Sends the server any purchases from the stored history not yet marked saved, then marks them
 * saved so they are not sent again.
 */
package com.lorrafen.billing

import android.content.Context
import com.lorrafen.billing.log.BillingLog
import com.lorrafen.billing.settings.BillingSettings
import com.lorrafen.billing.web.ReportRequest
import com.lorrafen.web.BaseRequestManager
import com.lorrafen.web.ConnectionManager
import com.lorrafen.web.utils.HostUtils
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * Reports to the server the purchases of the history it has not received yet.
 */
internal class BillingRequestManager(
    context: Context,
    connectionManager: ConnectionManager,
    private val settings: BillingSettings
) : BaseRequestManager(context, connectionManager) {

    /**
     * Each history emission is cut to its unsaved entries, and an empty result sends nothing.
     * `concatMapCompletable` sends the reports one at a time, in order. A success calls
     * `setSaved`, which emits the history again with nothing unsaved. A failure is logged and
     * swallowed, so the stream keeps running and the same purchases are tried again on the next
     * history change.
     */
    fun reportApi(): Completable =
        settings.historyObservable
            .map { history -> history.filter { !it.isSaved } }
            .filter { it.isNotEmpty() }
            .concatMapCompletable { unsaved ->
                ReportRequest(connectionManager.client, HostUtils.getUrlApi(context))
                    .exec(unsaved)
                    .subscribeOn(Schedulers.io())
                    .doOnComplete { settings.setSaved(unsaved) }
                    .doOnError { BillingLog.w("Purchases report failed: ${it.message}") }
                    .onErrorComplete()
            }
}
