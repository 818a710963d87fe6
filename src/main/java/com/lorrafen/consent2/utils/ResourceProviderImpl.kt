package com.lorrafen.consent2.utils

import android.content.Context

internal class ResourceProviderImpl(private val context: Context) : ResourceProvider {

    override fun getString(res: Int): String = context.getString(res)
}
