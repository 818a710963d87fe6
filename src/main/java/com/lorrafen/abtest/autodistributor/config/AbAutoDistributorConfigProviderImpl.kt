/*
 * Loads the distributor config from a bundled asset JSON file, parsing it with Gson and a custom
 * deserializer on the IO scheduler.
 */
package com.lorrafen.abtest.autodistributor.config

import android.content.Context
import com.lorrafen.abtest.log.AbTestLog
import com.lorrafen.extensions.readAndClose
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

internal class AbAutoDistributorConfigProviderImpl(
    private val context: Context,
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(AbAutoDistributorConfig::class.java, AbAutoDistributorDeserializer())
        .create(),
) : AbAutoDistributorConfigProvider {

    override fun loadConfig(): Maybe<AbAutoDistributorConfig> {
        // Returning null from fromCallable makes the Maybe complete empty instead of erroring, so
        // an unreadable or unparsable file yields no config.
        return Maybe.fromCallable<AbAutoDistributorConfig> {
            try {
                val json = context.assets.open(FILE_NAME_CONFIG).readAndClose()
                gson.fromJson(json, AbAutoDistributorConfig::class.java)
            } catch (e: Exception) {
                AbTestLog.v("$TAG Can't read config, exception: ${e.message}")
                null
            }
        }
            .subscribeOn(Schedulers.io())
    }

}
