package com.lorrafen.consent2

/**
 * 同意リクエストの状態
 */
enum class ConsentRequestState {

    /**
     * 簡易同意を表示する必要がある
     */
    SHOW_EASY_CONSENT,

    /**
     * 広告同意を表示する必要がある
     */
    SHOW_ADS_CONSENT,

    /**
     * FINISH: user replied to all the required actions
     */
    FINISH
}
