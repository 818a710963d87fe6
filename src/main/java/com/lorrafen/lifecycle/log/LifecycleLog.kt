package com.lorrafen.lifecycle.log

import com.lorrafen.log.BaseLog

object LifecycleLog : BaseLog("LifecycleModule", "com.lorrafen.lifecycle")
