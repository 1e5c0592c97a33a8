/*
 * Reports the device model, Android API level and SDK version text, each computed on access.
 */
package ua.raldara.beacon.tools

import android.os.Build

object DeviceInfoTool {

    /**
     * The manufacturer is prepended only when the model does not already start with it, ignoring
     * case.
     */
    val deviceModel: String
        get() = if (Build.MODEL.startsWith(Build.MANUFACTURER, true)) Build.MODEL
            else "${Build.MANUFACTURER} ${Build.MODEL}"

    val androidSdkVersion: String
        get() = Build.VERSION.SDK_INT.toString()

    val sdkBeaconVersion: String
        get() = "1.0.2"
}
