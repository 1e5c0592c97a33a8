/*
 * Bundles domain and batch UUID strings, customer details and beacon metrics.
 */
package ua.raldara.beacon.data.remote.model

class SendBeaconsRequestModel(
    val domainUUID: String,
    val batchUUID: String,
    val customer: CustomerNetworkModel,
    val beaconMetrics: List<BeaconRequestModel>
)
