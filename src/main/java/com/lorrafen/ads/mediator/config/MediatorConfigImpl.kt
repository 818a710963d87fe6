/*
 * Internal data-class implementation of MediatorConfig, giving value equality and copy.
 */
package com.lorrafen.ads.mediator.config

internal data class MediatorConfigImpl(
    override val isEnabled: Boolean
) : MediatorConfig
