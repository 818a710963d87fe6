package events3

/**
 * Definition of an event whose values are of type [T].
 */
class EventDefinition<T>
