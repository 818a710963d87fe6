/*
 * Fires tracking requests for campaign impressions and clicks after appending the advertising id
 * as a query parameter, and passes each response code to the logger. The id arrives asynchronously
 * from the Single subscribed in the constructor; until it succeeds, gpsAdId stays null.
 * Impressions are fire-and-forget. trackClick instead returns a Single that sends nothing until
 * the caller subscribes and then yields the response's Location header.
 */
package com.lorrafen.lanvitec.analytics

import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.web.LanviTecRequestManager

import io.reactivex.Single

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Sends impression and click tracking requests with the advertising id appended, then reports each
 * outcome through logLanviTecTrackStatus.
 */
internal class LanviTecTracker(
    private val logger: LanviTecLogger,
    googleAdIdObservable: Single<String>,
    private val requestManager: LanviTecRequestManager
) {

    /**
     * Written by the init subscription and read on every addQueryParams call.
     */
    private var gpsAdId: String? = null

    init {
        googleAdIdObservable
            .doOnSuccess {
                gpsAdId = it
                LanviTecLog.v("ImpressionTracker GPSAdId = $it")
            }
            .subscribe()
    }

    fun trackImpression(campaign: Campaign) {
        // An unparseable impressionUrl is logged and dropped, and no status event is sent.
        val url = addQueryParams(campaign.impressionUrl)

        if (url == null) {
            LanviTecLog.e("Can't track impression: url is null, impressionUrl=${campaign.impressionUrl}")
            return
        }
        // Subscribes at once with empty handlers; the doOn callbacks do all the work, and the
        // empty error handler keeps failures out of RxJava's global error handler.
        requestManager.sendRequest(url)
                .doOnSuccess {
                    if (it.body != null) {
                        it.close() //we don't need body of response
                    }
                    logger.logLanviTecTrackStatus(campaign, it.code, CODE_NO_RUNTIME_ERROR)
                }
                .doOnError { error ->
                    LanviTecLog.e("Error on trackImpression" + error.localizedMessage)
                    logger.logLanviTecTrackStatus(
                        campaign,
                        CODE_RUNTIME_ERROR,
                        CODE_RUNTIME_ERROR
                    )
                }
                .subscribe({ }, { })

    }

    /**
     * An unparseable clickUrl yields an error Single with no status event. A failed request logs
     * -1 for both codes and then passes the error on to the subscriber.
     */
    fun trackClick(campaign: Campaign): Single<String> {
        val url = addQueryParams(campaign.clickUrl)

        return if (url == null) {
            Single.error(Exception("Can't track click: url is null, clickUrl=${campaign.clickUrl}"))
        } else {
            requestManager.sendRequest(url)
                .doOnSuccess {
                    if (it.body != null) {
                        it.close() //we don't need body of response
                    }
                    // Logged before the map, so the status reflects the response code whether or
                    // not a Location header is present.
                    logger.logLanviTecTrackStatus(campaign, it.code, CODE_NO_RUNTIME_ERROR)
                }
                .map<String> { it.header(HEADER_LOCATION, "") }
                .doOnError { error ->
                    LanviTecLog.e("Error on trackImpression" + error.localizedMessage)
                    logger.logLanviTecTrackStatus(
                        campaign,
                        CODE_RUNTIME_ERROR,
                        CODE_RUNTIME_ERROR
                    )
                }

        }
    }

    /**
     * Returns null when OkHttp cannot parse the string as an http or https URL; otherwise appends
     * gps_adid after any existing query parameters.
     */
    private fun addQueryParams(urlString: String): String? = urlString.toHttpUrlOrNull()
            ?.let {
                it.newBuilder()
                        .addQueryParameter(QUERY_PARAM_ADID, gpsAdId)
                        .build()
                        .toString()
            }

}

private const val QUERY_PARAM_ADID = "gps_adid"
private const val HEADER_LOCATION = "Location"
/**
 * Sent as errorCode when a response arrived; CODE_RUNTIME_ERROR fills both status and error code
 * when the request failed.
 */
private const val CODE_NO_RUNTIME_ERROR = 0
private const val CODE_RUNTIME_ERROR = -1
