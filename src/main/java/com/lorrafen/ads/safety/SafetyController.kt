/*
 * Declares an empty interface that SafetyControllerExt extends with a live config.
 */
package com.lorrafen.ads.safety

interface SafetyController
