/*
 * Public contract for reading device RAM and disk information, implemented by Stability.
 */
package com.lorrafen.stability

import com.lorrafen.PublicApi
import com.lorrafen.stability.memory.DiskInfo
import com.lorrafen.stability.memory.RamInfo

@PublicApi
interface StabilityApi {

    fun getRamInfo(): RamInfo
    fun getDiskInfo(): DiskInfo

}
