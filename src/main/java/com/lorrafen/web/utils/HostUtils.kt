package com.lorrafen.web.utils

import android.content.Context
import com.lorrafen.extensions.getMetaData
import java.net.URI

/**
 * Manifest meta-data holding the address of the modules' API.
 */
const val META_KEY_API_URL = "com.lorrafen.ApiUrl"

/**
 * Manifest meta-data holding the partner name, which also names the bundled default config.
 */
const val META_KEY_PARTNER_NAME = "com.lorrafen.PartnerName"

/**
 * System property with a server's base url (scheme, host and port) that takes the place of the
 * configured ones, e.g. a server on this machine.
 */
const val PROPERTY_SERVER = "com.lorrafen.server"

private const val EUID_DOMAIN = "vendor-domain.example"

object HostUtils {

    @JvmStatic
    fun getUrlApi(context: Context): String = withServer(context.getMetaData(META_KEY_API_URL).orEmpty())

    @JvmStatic
    fun getPartnerName(context: Context): String = context.getMetaData(META_KEY_PARTNER_NAME).orEmpty()

    /**
     * The domain whose hosts get and hand out the euid.
     */
    @JvmStatic
    fun getEuidDomain(): String = System.getProperty(PROPERTY_SERVER)?.let { URI(it).host } ?: EUID_DOMAIN

    @JvmStatic
    fun withServer(url: String): String =
        System.getProperty(PROPERTY_SERVER)?.let { it.trimEnd('/') + URI(url).rawPath } ?: url
}
