package com.lorrafen.analytics.ets

import android.content.Context

/**
 * Aws Adapter is an adapter to send analytics events in AWS mode.
 */
class AwsAdapter(context: Context) : BaseEtsAdapter(context, EtsTrackerMode.AWS) {

}
