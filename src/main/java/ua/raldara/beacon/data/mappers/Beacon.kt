/*
 * Maps a network beacon to its database row and a scanned beacon to a notification record.
 */
package ua.raldara.beacon.data.mappers

import ua.raldara.beacon.BeaconModel
import ua.raldara.beacon.data.local.database.model.BeaconEntity
import ua.raldara.beacon.data.local.database.model.SpecialBeaconNotificationEntity
import ua.raldara.beacon.data.remote.model.BeaconNetworkModel

fun BeaconNetworkModel.toEntity(): BeaconEntity {
    // Arguments are positional, so their order must match BeaconEntity's constructor.
    return BeaconEntity(
        beaconId,
        beaconUUID,
        majorValue,
        minorValue,
        location.latitude,
        location.longitude,
        isSpecialBeacon
    )
}

fun BeaconModel.toSpecialBeaconNotificationEntity(): SpecialBeaconNotificationEntity {
    // Stamps the record with the current wall-clock time as its last notification moment.
    return SpecialBeaconNotificationEntity(
        uuid,
        major,
        minor,
        System.currentTimeMillis()
    )
}
