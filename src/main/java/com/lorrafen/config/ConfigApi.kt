/*
 * Public contract for reading the stored config as typed streams through caller-supplied Gson
 * deserializers, hearing about successful server updates, registering server parameter providers
 * and checking whether this session's update has finished.
 */
package com.lorrafen.config

import com.lorrafen.PublicApi
import com.lorrafen.web.ServerParamsProvider
import com.google.gson.JsonDeserializer
import io.reactivex.Observable
import java.lang.reflect.Type

@PublicApi
interface ConfigApi {

    fun <T : Any> asConfigObservable(type: Type, jsonDeserializer: JsonDeserializer<T>): Observable<T>

    fun <T : Any> asLanviTecConfigObservable(type: Type, jsonDeserializer: JsonDeserializer<T>): Observable<T>

    val configUpdatedObservable: Observable<Unit>

    @Deprecated("")
    fun saveConfig(config: String)

    fun addServerParamsProvider(provider: ServerParamsProvider)

    val isUpdatedOnSession: Boolean

}
