package com.lorrafen.web

/**
 * Handler for getting server parameters.
 * The logic depends on the implementation.
 */
interface ServerParamsProvider {

    /**
     * Get server parameters.
     */
    val params: Map<String, String>
}
