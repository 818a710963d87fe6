/*
 * Logger for the modules package whose setLogLevel also sets each listed module logger, so one
 * call changes the level across all of them.
 */
package com.lorrafen.modules.log

import com.lorrafen.abtest.log.AbTestLog
import com.lorrafen.analytics.ets.log.EtsTrackerLog
import com.lorrafen.analytics.log.AnalyticsLog
import com.lorrafen.battery.log.BatteryLog
import com.lorrafen.config.log.ConfigLog
import com.lorrafen.consent2.log.ConsentLog
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.identification.log.IdentificationLog
import com.lorrafen.lifecycle.log.LifecycleLog
import com.lorrafen.log.BaseLog
import com.lorrafen.rate.log.RateLog
import com.lorrafen.stability.log.StabilityLog
import com.lorrafen.unity.UnityLog
import com.lorrafen.web.log.WebLog
import java.util.logging.Level

object ModulesLog : BaseLog(tag = "Modules", loggerNamespace = "com.lorrafen.modules") {

    /**
     * Every listed logger gets the same level before this logger's own handler. That handler
     * starts at Level.OFF in BaseLog, so this logger prints nothing until this is called.
     */
    override fun setLogLevel(level: Level) {
        AbTestLog.setLogLevel(level)
        AnalyticsLog.setLogLevel(level)
        BatteryLog.setLogLevel(level)
        EtsTrackerLog.setLogLevel(level)
        ConfigLog.setLogLevel(level)
        ConsentLog.setLogLevel(level)
        LanviTecLog.setLogLevel(level)
        IdentificationLog.setLogLevel(level)
        LifecycleLog.setLogLevel(level)
        RateLog.setLogLevel(level)
        WebLog.setLogLevel(level)
        StabilityLog.setLogLevel(level)
        UnityLog.setLogLevel(level)
        super.setLogLevel(level)
    }

}
