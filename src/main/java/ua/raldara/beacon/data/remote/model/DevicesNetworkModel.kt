/*
 * Pairs a domain identifier with a beacon count and beacon list; as a plain class it has no
 * generated equals or copy.
 */
package ua.raldara.beacon.data.remote.model

class DevicesNetworkModel (
    val domainUUID: String,
    val cntBeacons: Int,
    val beacons: List<BeaconNetworkModel>
)
