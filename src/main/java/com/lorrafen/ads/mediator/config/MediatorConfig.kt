/*
 * Mediator settings read by callers, holding only an enabled flag.
 */
package com.lorrafen.ads.mediator.config

interface MediatorConfig {
    val isEnabled: Boolean
}
