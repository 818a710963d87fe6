package com.lorrafen.battery

import com.lorrafen.PublicApi

/**
 * Public api for battery lib.
 */
@PublicApi
interface BatteryManagerApi
