/*
 * Wraps a single list of beacon network models, with no other fields.
 */
package ua.raldara.beacon.data.remote.model

class NearbyBeaconsNetworkModel(
    val beacons: List<BeaconNetworkModel>
)
