package com.lorrafen.config.utils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import stats.ConfigAnalytics

/**
 * Allows to skip JSON values that has invalid type instead of
 * default behavior with throwing exception which breaks parsing
 * of the whole config.
 */
class InvalidTypeParserFactory : TypeAdapterFactory {

    /**
     * Built on first access, not when the factory is created.
     */
    val analytics by lazy {
        ConfigAnalytics()
    }

    /**
     * getDelegateAdapter skips this factory, so the wrapped adapter is the next one in line rather
     * than this wrapper again.
     */
    override fun <T> create(gson: Gson, type: TypeToken<T>?): TypeAdapter<T> =
        gson.getDelegateAdapter(this, type).let { delegate ->
            InvalidTypeParserAdapter(delegate, this)
        }
}
