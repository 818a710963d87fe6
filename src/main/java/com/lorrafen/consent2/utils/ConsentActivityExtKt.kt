/*
 * Reports whether an activity is a ConsentActivity by a plain type check.
 */
package com.lorrafen.consent2.utils

import android.app.Activity

import com.lorrafen.PublicApi
import com.lorrafen.consent2.ui.consent.ConsentActivity

@PublicApi
internal val Activity.isConsentActivity: Boolean
    get() = this is ConsentActivity
