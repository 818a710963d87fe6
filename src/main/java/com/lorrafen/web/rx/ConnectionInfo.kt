/*
 * Immutable value pairing whether a network is usable with a connection type label.
 */
package com.lorrafen.web.rx

import com.lorrafen.PublicApi

@PublicApi
data class ConnectionInfo(val isNetworkAvailable: Boolean, val connectionType: String)
