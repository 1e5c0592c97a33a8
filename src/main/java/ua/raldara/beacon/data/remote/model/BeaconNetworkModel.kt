/*
 * A beacon as the server describes it; unlike in the upload model, distance may be null.
 */
package ua.raldara.beacon.data.remote.model

data class BeaconNetworkModel(
    val beaconId: Long,
    val beaconUUID: String,
    val majorValue: Int,
    val minorValue: Int,
    val distance: Double?,
    val location: LatLng,
    val isSpecialBeacon: Boolean
)
