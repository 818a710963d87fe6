/*
 * Implements OpenAdProviderDi by delegating every member to the wrapped providerDi.
 */
package com.lorrafen.ads.networks.admob.openad.di

import com.lorrafen.ads.controller.openad.di.OpenAdProviderDi

class AdMobOpenAdProviderDi(
    private val providerDi: OpenAdProviderDi
) : OpenAdProviderDi by providerDi
