/*
 * Start conditions reuse the shared session time, count and attempt fields.
 */
package com.lorrafen.ads.controller.banner.config

interface StartStrategyConfig : BaseStrategyConfig
