/*
 * Supplies a value of type T on each get call.
 */
package app.callbacks3;

public interface ValueSupplier<T> {
    T get();
}
