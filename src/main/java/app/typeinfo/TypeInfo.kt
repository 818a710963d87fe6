/*
 * Pairs a class with an optional full type; equality, hashing and text use the full type when
 * present and fall back to the class otherwise.
 */
package app.typeinfo

import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * Wrapper for type information of [kType]
 */
@PublishedApi
internal class TypeInfo(
    val type: KClass<*>,
    val kType: KType?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypeInfo) return false
        // The class decides only when both full types are null; if just one is null, the two are
        // unequal.
        if (kType == null && other.kType == null) return type == other.type
        return kType == other.kType
    }

    override fun hashCode(): Int = kType?.hashCode() ?: type.hashCode()

    override fun toString(): String = "TypeInfo(${kType ?: type})"
}
