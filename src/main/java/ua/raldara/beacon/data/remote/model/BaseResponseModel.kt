/*
 * Envelope for every API reply; both error and data may be null.
 */
package ua.raldara.beacon.data.remote.model

class BaseResponseModel<T>(
    val status: String,
    val error: ErrorNetworkModel?,
    val data: T?
)
