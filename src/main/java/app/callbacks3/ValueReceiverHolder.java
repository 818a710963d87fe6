/*
 * Nests a receiver interface that accepts a ValueSupplier for later reading.
 */
package app.callbacks3;

public interface ValueReceiverHolder<T> {
    interface ValueReceiver<T> {
        void receive(ValueSupplier<T> supplier);
    }
}
