package com.lorrafen.identification.settings

import com.f2prateek.rx.preferences2.Preference

/**
 * Storage for identification data, exposed as reactive preferences.
 */
internal interface IdentificationSettings {

    /**
     * EUID stored in app storage.
     */
    var euid: Preference<String>

}
