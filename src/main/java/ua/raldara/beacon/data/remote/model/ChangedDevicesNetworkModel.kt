/*
 * Reply to the changed-devices call: updated beacons for one domain, plus a last-update date
 * string.
 */
package ua.raldara.beacon.data.remote.model

class ChangedDevicesNetworkModel(
    val domainUUID: String,
    val lastUpdateDate: String,
    val updBeacons: UpdatedBeaconsNetworkModel
)
