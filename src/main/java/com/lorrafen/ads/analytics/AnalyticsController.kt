/*
 * Combines screen-name control and stability tracking into one analytics controller contract.
 */
package com.lorrafen.ads.analytics

import com.lorrafen.ads.analytics.screen.ScreenNameController
import com.lorrafen.ads.analytics.stability.StabilityTracker

interface AnalyticsController : ScreenNameController, StabilityTracker
