/*
 * Carries an error code, title and detail; as a plain class, equality is by reference.
 */
package ua.raldara.beacon.data.remote.model

class ErrorNetworkModel(
    val code: Int,
    val title: String,
    val detail: String
)
