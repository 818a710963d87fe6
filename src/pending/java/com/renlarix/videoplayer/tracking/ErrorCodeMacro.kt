/*
 * Turns any VAST error, or null, into the same string -1.
 */
package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.model.VastError

internal object ErrorCodeMacro : (VastError?) -> String {
    override fun invoke(error: VastError?): String {
        return "-1"
    }
}
