/*
 * Wraps one Serializer of Any values in a class.
 */
package ui

class SerializerHolder(val serializer: Preference.Serializer<Any>)
