/*
 * Marker subtype of InstanceProvider with no extra methods. The caching wrappers' of methods
 * accept only this type.
 */
package app.scoped;

import provider.InstanceProvider;

public interface ScopedProvider<T> extends InstanceProvider<T> {
}
