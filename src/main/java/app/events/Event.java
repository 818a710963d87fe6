/*
 * Declares a generic event type with no fields, whose toString always yields Event{type: null,
 * payload: null} because concatenating null gives the text null.
 */
package app.events;

public final class Event<T> {

    @Override
    public final String toString() {
        return "Event{type: " + null + ", payload: " + null + "}";
    }
}
