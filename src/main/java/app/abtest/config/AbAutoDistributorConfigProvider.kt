/*
 * Holds an Android context and a Gson instance that parses AbAutoDistributorConfig only through
 * the custom deserializer registered for that class.
 */
package app.abtest.config

import android.content.Context

import com.lorrafen.abtest.autodistributor.config.AbAutoDistributorDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class AbAutoDistributorConfigProvider(val context: Context) {
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(
            AbAutoDistributorConfig::class.java,
            AbAutoDistributorDeserializer()
        )
        .create()
}
