/*
 * Typed value to get, set and observe, plus a String Serializer.
 */
package ui

interface Preference<T> {

    fun observe(): a40.t<T>

    fun get(): T

    fun set(value: T)

    interface Serializer<T> {

        fun deserialize(value: String): T

        fun serialize(value: T): String
    }
}
