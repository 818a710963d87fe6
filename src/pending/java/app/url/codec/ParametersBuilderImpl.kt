package app.url.codec

import valuemaps.ValuesMapBuilderImpl

/**
 * An implementation of [ParametersBuilder].
 */
public class ParametersBuilderImpl : ValuesMapBuilderImpl(), ParametersBuilder
