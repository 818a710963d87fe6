/*
 * Fetches and activates Firebase Remote Config, then emits every parameter as a flat JSON object
 * of string values. Failed fetches are retried under the RetryWithRule policy, and each scheduled
 * delay is logged. The Single is cold: each subscription, including each retry, starts a new
 * fetchAndActivate call.
 */
package com.lorrafen.config.firebase

import com.lorrafen.config.log.ConfigLog
import com.lorrafen.rx.RetryWithRule
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Single
import org.json.JSONObject

internal object ConfigFirebase {

    fun fetch(): Single<String> {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        return Single.create<String> {
            remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    it.onSuccess(remoteConfig.configToJson())
                } else {
                    it.onError(Throwable("Error on FirebaseRemoteConfig fetch"))
                }
            }
        }.retryWhen(object : RetryWithRule() {
            override fun willScheduleRetry(timeSeconds: Int) {
                ConfigLog.d("FirebaseRemoteConfig: Retry in $timeSeconds(s)")
            }
        })
    }

    private fun FirebaseRemoteConfig.configToJson(): String = JSONObject().apply {
        // The empty prefix matches all keys.
        getKeysByPrefix("").forEach { key ->
            put(key, getString(key))
        }
    }.toString()
}
