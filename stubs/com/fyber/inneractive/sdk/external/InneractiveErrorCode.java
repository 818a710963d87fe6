/*
 * Stand-in for the Fyber Marketplace SDK (com.fyber.inneractive.sdk.external, "Miterix" in this
 * app), which Maven Central does not serve: why a request was not served.
 */
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode { NO_FILL, CONNECTION_ERROR, SERVER_INVALID_RESPONSE, SPOT_DISABLED, UNSUPPORTED_SPOT, INVALID_INPUT, SDK_NOT_INITIALIZED, UNSPECIFIED }
