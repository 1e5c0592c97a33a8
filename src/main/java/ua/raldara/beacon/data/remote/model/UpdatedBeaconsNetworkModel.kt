/*
 * Splits beacon network models into created, updated and deleted lists.
 */
package ua.raldara.beacon.data.remote.model

class UpdatedBeaconsNetworkModel(
    val createdBeacons: List<BeaconNetworkModel>,
    val updatedBeacons: List<BeaconNetworkModel>,
    val deletedBeacons: List<BeaconNetworkModel>
)
