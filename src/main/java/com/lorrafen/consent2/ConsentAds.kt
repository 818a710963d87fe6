package com.lorrafen.consent2

import com.lorrafen.PublicApi
import com.lorrafen.consent2.applies.Region

/**
 * ユーザーの同意の状況を表すインターフェース。リージョンや同意の設定状態、TCFなど。
 */
@PublicApi
interface ConsentAds {

    /**
     * 同意が適用されるか。
     *
     * GDPRまたはCCPAが適用される時、またはリージョンが不明な時はtrue
     */
    val applies: Boolean

    /**
     * CCPAが適用されるか
     */
    val ccpaApplies: Boolean

    /**
     * CCPA同意文字列
     */
    val ccpaString: String?

    /**
     * GDPRが適用されるか
     */
    val gdprApplies: Boolean

    /**
     * ユーザーのリージョン
     */
    val region: Region

    /**
     * TCF同意文字列
     */
    val tcfString: String?

    /**
     * 指定されたネットワークでパーソナライズされた広告を使用できるか。
     * LAT、CCPA、GDPRの同意の状態を元に判定する。
     */
    fun isPersonalized(networkName: String): Boolean
}
