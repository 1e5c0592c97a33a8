/*
 * Read-only record of a customer's profile and device; deviceType and additionalClientInfo take
 * defaults when omitted.
 */
package ua.raldara.beacon

data class User(
    val domainCustomerId: String,
    val birthday: String,
    val gender: UserGender,
    val phone: String,
    val email: String,
    val fullName: String,
    val deviceId: String,
    val deviceType: String = "a",
    val additionalClientInfo: Map<String, String> = mapOf(),
)
