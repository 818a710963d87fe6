/*
 * Read-only parameter map; its empty companion lets extensions target
 * ReadOnlyParameters.Companion.
 */
package app.url.codec

import valuemaps.ValuesMap

/**
 * Read-only parameters.
 */
public interface ReadOnlyParameters : ValuesMap {

    public companion object
}
