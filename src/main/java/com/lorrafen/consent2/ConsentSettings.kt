/*
 * Declares the preference keys and the interface for the two persisted consent settings: the
 * initial-check flag and the A/B test UI variant.
 */
package com.lorrafen.consent2

import com.lorrafen.consent2.abtest.ConsentUiVariant
import com.f2prateek.rx.preferences2.Preference

internal const val KEY_IS_INITIAL_CHECK_PASSED = "isInitialCheckPassed"

internal const val KEY_POPUP_VARIANT = "popupVariant"

internal interface ConsentSettings {

    /**
     * 初期チェックが成功したか
     * initial check passed successfully
     */
    val isInitialCheckPassed: Preference<Boolean>

    /**
     * A/Bテスト用のUIバリアント
     */
    val uiVariant: Preference<ConsentUiVariant>
}
