/*
 * Inflates layouts from a ViewGroup or a Context. With attachToRoot false, the parent only
 * supplies layout params. The !! makes a null inflation result throw.
 */
package com.lorrafen.extensions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)!!

fun Context.inflate(
    @LayoutRes layoutId: Int,
    viewGroup: ViewGroup? = null,
    attachToRoot: Boolean = false
): View =
    LayoutInflater.from(this).inflate(layoutId, viewGroup, attachToRoot)!!
