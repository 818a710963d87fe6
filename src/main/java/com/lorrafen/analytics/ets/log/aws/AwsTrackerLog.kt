/*
 * Supplies the logger object that the AWS tracker code shares, built on BaseLog.
 */
package com.lorrafen.analytics.ets.log.aws

import com.lorrafen.log.BaseLog

internal object AwsTrackerLog : BaseLog("AwsTrackerModule", "com.lorrafen.analytics.ets.aws")
