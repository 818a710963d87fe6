/*
 * Combines connection-state reads and request sending in one type.
 */
package com.lorrafen.analytics.ets.web

internal interface EtsConnectionManager : EtsConnectionStateManager, WebClient
