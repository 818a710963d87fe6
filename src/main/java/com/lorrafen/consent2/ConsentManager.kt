package com.lorrafen.consent2

import com.lorrafen.consent2.abtest.ConsentUiVariant
import com.lorrafen.consent2.agreement.ccpa.CcpaConsentManager
import com.lorrafen.consent2.agreement.easy.EasyConsentManager
import com.lorrafen.consent2.agreement.gdpr.GdprConsentManager
import io.reactivex.Completable
import io.reactivex.Observable
import userdata.DeleteUserDataHandler

/**
 * Region load timeouts in milliseconds. The first consent show allows 3 s, and later shows allow 1
 * s.
 */
private const val FIRST_SHOW_REGION_LOAD_TIMEOUT_MILLIS = 3000L

private const val NEXT_SHOW_REGION_LOAD_TIMEOUT_MILLIS = 1000L

/**
 * Prefix that marks log lines from the consent manager.
 */
private const val TAG = "[ConsentManager]"

/**
 * consentRequestState moves through the ConsentRequestState values, and FINISH means the user has
 * answered every required step.
 */
internal interface ConsentManager {

    /**
     * A/Bテスト用のConsentUiVariant
     */
    val uiVariant: ConsentUiVariant

    /**
     * 初期チェックが成功したか
     */
    val isInitialCheckPassed: Boolean

    /**
     * 同意要求の状態
     */
    val consentRequestState: Observable<ConsentRequestState>

    /**
     * 同意を受け入れる取得ストリーム。ユーザーの同意が得られた場合はTrue, それ以外の場合はFalse。
     */
    val consentObservable: Observable<Boolean>

    /**
     * ユーザーの同意の状態を表すストリーム
     */
    val adsConsentObservable: Observable<ConsentAds>

    /**
     * 同意モジュールを開始する
     *
     * @return [Completable]
     */
    fun start(): Completable

    /**
     * 簡易同意が提供された時に呼ばれる
     */
    fun setEasyConsentProvided()

    /**
     * 広告同意が提供された時に呼ばれる
     */
    fun setAdsConsentProvided()

    /**
     * @return [EasyConsentManager] for terms and privacy policy control.
     */
    val easyManager: EasyConsentManager

    /**
     * @return [GdprConsentManager] for user consent state control.
     */
    val gdprManager: GdprConsentManager

    /**
     * @return [CcpaConsentManager] for user consent state control.
     */
    val ccpaManager: CcpaConsentManager

    /**
     * Deletes the user's data when the privacy settings ask for it; null while no one handles it.
     */
    var deleteUserDataHandler: DeleteUserDataHandler?
}
