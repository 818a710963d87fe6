/*
 * Supplies a new Gson on every call, built with InvalidTypeParserFactory registered as a type
 * adapter factory.
 */
package com.lorrafen.analytics.events.config

import com.lorrafen.config.utils.InvalidTypeParserFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object GsonProvider : () -> Gson {

    override fun invoke(): Gson {
        return GsonBuilder()
            .registerTypeAdapterFactory(InvalidTypeParserFactory())
            .create()
    }
}
