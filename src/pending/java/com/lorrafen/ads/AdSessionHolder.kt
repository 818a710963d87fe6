/*
 * Holds an AdSessionTracker and exposes it as a public read-only property.
 */
package com.lorrafen.ads

import adsession.AdSessionTracker

class AdSessionHolder(
    val tracker: AdSessionTracker
)
