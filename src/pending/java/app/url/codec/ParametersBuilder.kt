package app.url.codec

import valuemaps.ValuesMapBuilder

/**
 * A builder of parameters.
 */
public interface ParametersBuilder : ValuesMapBuilder
