/*
 * Sends purchases to the server in one JSON POST and reports the result as a Completable. The body
 * is built with a Gson that applies PurchaseInfoWebSerializer to each element, and the blocking
 * call runs on whichever thread subscribes.
 */
package com.lorrafen.billing.web

import com.lorrafen.billing.entity.PurchaseInfo
import com.lorrafen.web.request.BaseRequest
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import io.reactivex.Completable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

private const val ERROR_MESSAGE_UNSAVED_REQUEST = "Unsaved request"
private const val JSON = "application/json; charset=utf-8"
private const val PURCHASES = "purchases"

/**
 * Reports purchases to the server as {"purchases": [...]}.
 */
internal class ReportRequest(client: OkHttpClient, url: String) : BaseRequest(client, url) {

    private val gson = GsonBuilder().registerTypeAdapter(PurchaseInfo::class.java, PurchaseInfoWebSerializer()).create()

    fun exec(purchases: Collection<PurchaseInfo>): Completable = Completable.fromAction {
        // Copying into a list makes Gson write a JSON array; an empty collection sends an empty
        // array.
        val body = JsonObject().apply { add(PURCHASES, gson.toJsonTree(purchases.toList())) }
        client.newCall(createPostRequest(body.toString().toRequestBody(JSON.toMediaType()))).execute().use {
            // Any non-2xx status fails the Completable with the code appended, e.g. "Unsaved
            // request: 500"; use closes the response either way.
            if (!it.isSuccessful) throw IllegalStateException("$ERROR_MESSAGE_UNSAVED_REQUEST: ${it.code}")
        }
    }
}
