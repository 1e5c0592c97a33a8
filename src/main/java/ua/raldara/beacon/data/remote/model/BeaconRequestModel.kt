/*
 * One beacon sighting to upload: radio readings, position, a timestamp string and gyroscope data,
 * with no nullable fields.
 */
package ua.raldara.beacon.data.remote.model

import ua.raldara.beacon.GyroscopeDataModel

data class BeaconRequestModel(
    val beaconUUID: String,
    val majorValue: Int,
    val minorValue: Int,
    val signalLevel: Int,
    val accuracy: Int,
    val distance: Double,
    val location: LatLng,
    val createdAt: String,
    val gyroscope: GyroscopeDataModel
)
