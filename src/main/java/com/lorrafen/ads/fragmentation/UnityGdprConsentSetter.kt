/*
 * Writes the given flag under both the gdpr.consent and privacy.consent Unity metadata keys. It
 * then commits them with the context passed at construction.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import com.unity3d.ads.metadata.MetaData

internal class UnityGdprConsentSetter (
    private val context: Context
) : ((Boolean) -> Unit) {
    override fun invoke(isConsentDecided: Boolean) {
        MetaData(context).apply {
            set("gdpr.consent", isConsentDecided)
            set("privacy.consent", isConsentDecided)

            commit()
        }
    }
}
