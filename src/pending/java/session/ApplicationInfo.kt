package session

import android.os.Build

/** Information about the device, the application and the operating system it runs on. */
data class ApplicationInfo(
    val appId: String,
    val deviceModel: String = Build.MODEL,
    val sessionSdkVersion: String = "3.0.3",
    val osVersion: String = Build.VERSION.RELEASE,
    val logEnvironment: LogEnvironment = LogEnvironment.LOG_ENVIRONMENT_PROD,
    val androidAppInfo: AndroidApplicationInfo
)
