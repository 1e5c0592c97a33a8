/*
 * Carries a timestamp string, count and device, plus optional SDK and API errors, both null by
 * default.
 */
package ua.raldara.beacon.data.remote.model

data class SendErrorRequestModel(
    val createdAt: String,
    val cnt: Int,
    val device: ErrorDeviceModel,
    val errorSdk: ErrorSdkModel? = null,
    val errorApi: ErrorApiModel? = null
)
