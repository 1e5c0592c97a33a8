/*
 * Holds a customer's profile and device identity as non-null strings, plus a string-to-string map
 * for extra client fields.
 */
package ua.raldara.beacon.data.remote.model

data class CustomerNetworkModel(
    val domainCustomerId: String,
    val birthday: String,
    val gender: String,
    val phone: String,
    val email: String,
    val fullName: String,
    val deviceType: String,
    val deviceId: String,
    val additionalClientInfo: Map<String, String>
)
