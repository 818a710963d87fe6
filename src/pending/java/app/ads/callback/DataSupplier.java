/*
 * Returns the result of SessionIds.create() each time get is called.
 */
package app.ads.callback;

import com.lormetix.adn.analytics.SessionIds;

import functional.ValueSupplier;

public final class DataSupplier implements ValueSupplier {
	@Override
	public final Object get() {
		return SessionIds.create();
	}
}
