package analytics

/**
 * The analytics SDKs the app carries, each listed with its privacy data in AnalyticsData.
 */
enum class AnalyticsSdk {
    ADJUST,
    FIREBASE,
    FACEBOOK,
    ETS
}
