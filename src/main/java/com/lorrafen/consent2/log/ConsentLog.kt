/*
 * Shared logger for consent code, set up through BaseLog's two constructor arguments.
 */
package com.lorrafen.consent2.log

import com.lorrafen.log.BaseLog

internal object ConsentLog : BaseLog("ConsentModule", "com.lorrafen.consent2")
