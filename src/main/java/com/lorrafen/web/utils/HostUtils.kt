package com.lorrafen.web.utils

import android.content.Context
import com.lorrafen.extensions.getMetaData

/**
 * Manifest meta-data holding the base address of the modules' server.
 */
const val META_KEY_API_URL = "com.lorrafen.ApiUrl"

/**
 * Manifest meta-data holding the partner name, which also names the bundled default config.
 */
const val META_KEY_PARTNER_NAME = "com.lorrafen.PartnerName"

object HostUtils {

    @JvmStatic
    fun getUrlApi(context: Context): String = context.getMetaData(META_KEY_API_URL).orEmpty()

    @JvmStatic
    fun getPartnerName(context: Context): String = context.getMetaData(META_KEY_PARTNER_NAME).orEmpty()
}
