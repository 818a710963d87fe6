/*
 * Memoizes serializer lookups on two levels, first by Java class and then by the list of type
 * arguments. The factory is called only when the second level has no result for that key.
 */
package serializers

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

internal class SerializerCache<T>(
    val serializerFactory: (KClass<Any>, List<KType>) -> KSerializer<T>
) : SerializerLookup<T> {
    private val cache = ConcurrentHashMap<Class<*>, SerializerCacheEntry<T>>()

    override fun serializer(kc: KClass<Any>, args: ArrayList<KType>): Result<KSerializer<T>> {
        val cl = kc.java
        var entry = cache[cl]
        if (entry == null) {
            val newEntry = SerializerCacheEntry<T>()
            // putIfAbsent makes racing threads share whichever entry was stored first, so
            // serializers cached by one thread are not lost.
            entry = cache.putIfAbsent(cl, newEntry) ?: newEntry
        }
        // Keyed by the wrapped type arguments; failures are cached as well
        val key = args.map { KTypeWrapper(it) }
        return entry.serializers.getOrPut(key) {
            runCatching { serializerFactory(kc, args) }
        }
    }
}
