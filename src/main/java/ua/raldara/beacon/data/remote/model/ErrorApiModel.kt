/*
 * Holds a status code and route, with data and response text that may be null.
 */
package ua.raldara.beacon.data.remote.model

data class ErrorApiModel (
    val statusCode: Int,
    val route: String,
    val data: String?,
    val response: String?
)
