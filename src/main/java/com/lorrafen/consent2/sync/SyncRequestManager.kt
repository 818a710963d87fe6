package com.lorrafen.consent2.sync

import com.lorrafen.consent2.sync.dto.SyncRequestDto
import com.lorrafen.consent2.sync.dto.SyncResponseDto
import io.reactivex.Single

/**
 * Used to send request to sync current consent status with a server.
 */
internal interface SyncRequestManager {

    /**
     * Create post request with a [dto] body and the id headers.
     * If user does not have internet connection or
     * any other errors were occured -> emit an exception
     */
    fun sendSyncRequest(
        instanceId: String,
        adid: String,
        easyAppId: String,
        dto: SyncRequestDto
    ): Single<SyncResponseDto>
}
