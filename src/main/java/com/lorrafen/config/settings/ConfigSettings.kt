/*
 * Keeps an encrypted config string and a plain LanviTec config string in one SharedPreferences
 * file, and exposes each as an observable that emits the stored value and every later change. On
 * construction, the legacy file is renamed first, then the file is opened, then old config data
 * without a revision marker is dropped. The config observable decrypts each value and turns empty
 * or failing values into an empty string.
 */
package com.lorrafen.config.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lorrafen.config.crypto.AES256Cipher
import com.lorrafen.config.log.ConfigLog
import com.lorrafen.extensions.prefs
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable

internal class ConfigSettings(
    context: Context
) {

    /**
     * fixNaming must run before the file is opened, or the old file's data would not be loaded
     * under the new name.
     */
    private val prefs: SharedPreferences = context
        //Fix filenames update
        .fixNaming()
        //Shared preferences
        .prefs(SETTINGS_NAME)

    private val rxPref = RxSharedPreferences.create(prefs)

    init {
        removeOldConfigIfNeeded()
    }

    /**
     * Remove old unsupported config version from Shared Preferences
     */
    private fun removeOldConfigIfNeeded() {
        // No marker means the data predates revision 2. The marker is written even when no config
        // was present, so this cleanup runs once per install.
        if (!prefs.contains(KEY_STORED_CONFIG_VERSION)) {
            prefs.edit {
                if (prefs.contains(KEY_CONFIG)) {
                    ConfigLog.d("Unsupported config found: removing")
                    remove(KEY_CONFIG)
                }
                putInt(KEY_STORED_CONFIG_VERSION, CONFIG_REVISION_V2)
            }
        }
    }

    /**
     * The decrypt result is discarded; if it throws, the exception reaches the caller and nothing
     * is written.
     */
    fun saveConfig(config: String) {
        // Decrypted only as a check; the encrypted config is what gets stored
        AES256Cipher.decrypt(config, CONFIG_AES_KEY_BASE64)
        prefs.edit {
            putString(KEY_CONFIG, config)
        }
    }

    fun saveLanviTecConfig(config: String) {
        prefs.edit {
            putString(KEY_CONFIG_LANVITEC, config)
        }
    }

    internal fun asConfigObservable(): Observable<String> {
        return rxPref
            .getString(KEY_CONFIG)
            .asObservable()
            .map { encrypted ->
                if (encrypted.isEmpty()) ""
                else AES256Cipher.decrypt(encrypted, CONFIG_AES_KEY_BASE64)
            }
            .onErrorReturn {
                ConfigLog.e("Error config processing: ${it.message}")
                ""
            }
    }

    internal fun asLanviTecConfigObservable(): Observable<String> {
        return rxPref
            .getString(KEY_CONFIG_LANVITEC)
            .asObservable()
    }

}
