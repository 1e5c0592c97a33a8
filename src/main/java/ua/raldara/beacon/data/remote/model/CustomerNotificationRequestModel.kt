/*
 * Bundles one customer with a beacon payload under domain and batch identifiers.
 */
package ua.raldara.beacon.data.remote.model

data class CustomerNotificationRequestModel(
    val domainUUID: String,
    val batchUUID: String,
    val customer: CustomerNetworkModel,
    val beacon: BeaconRequestModel
)
