package com.lorrafen.ads.dalvavel.interstitial

import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.dalvavel.DalvaVelAdapter

/**
 * Describes dalvavel interface for interstitial ads.
 */
internal interface InterstitialDalvaVelAdapter : DalvaVelAdapter<InterstitialDalvaVelParams, Interstitial>
