/*
 * Describes a device by id, model, OS and SDK versions; deviceType is "a" unless given.
 */
package ua.raldara.beacon.data.remote.model

data class ErrorDeviceModel (
    val deviceType: String = "a",
    val deviceId: String,
    val deviceModel: String,
    val versionOs: String,
    val versionSdk: String
)
