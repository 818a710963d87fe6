/*
 * Adapter contract bound to interstitial params and Interstitial results.
 */
package com.lorrafen.ads.dalvavel

import com.lorrafen.ads.controller.interstitial.Interstitial

internal interface InterDalvaVelAdapter : DalvaVelAdapter<InterDalvaVelParams, Interstitial>
