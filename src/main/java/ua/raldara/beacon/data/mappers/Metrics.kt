/*
 * Turns scanned beacons into stored metric rows, and stored rows into upload requests, so a
 * reading is captured first and sent later with its beacon's coordinates.
 */
package ua.raldara.beacon.data.mappers

import java.util.UUID

import ua.raldara.beacon.BeaconModel
import ua.raldara.beacon.GyroscopeDataModel
import ua.raldara.beacon.data.local.database.model.BeaconEntity
import ua.raldara.beacon.data.local.database.model.BeaconMetricsEntity
import ua.raldara.beacon.data.remote.model.BeaconRequestModel
import ua.raldara.beacon.data.remote.model.LatLng
import ua.raldara.beacon.tools.SEND_PATTERN
import ua.raldara.beacon.tools.toDateString

/**
 * A null beacon gives location 0.0, 0.0; rssi goes into the accuracy field, and createdAt is
 * formatted with SEND_PATTERN.
 */
fun BeaconMetricsEntity.toRequest(beacon: BeaconEntity?): BeaconRequestModel {
    return BeaconRequestModel(
        beaconUUID = uuid,
        majorValue = major,
        minorValue = minor,
        signalLevel = signalLevel,
        accuracy = rssi,
        distance = distance,
        location = LatLng(
            beacon?.latitude ?: 0.0,
            beacon?.longitude ?: 0.0
        ),
        createdAt = createdAt.toDateString(SEND_PATTERN),
        gyroscope = GyroscopeDataModel(gyroX, gyroY, gyroZ)
    )
}

/**
 * Each call gets a fresh random id, so mapping the same reading twice makes two rows; txPower
 * becomes signalLevel and a missing gyro stores zeros.
 */
fun BeaconModel.toMetricEntity(gyro: GyroscopeDataModel? = null): BeaconMetricsEntity {
    return BeaconMetricsEntity(
        id = UUID.randomUUID().toString(),
        uuid = uuid,
        major = major,
        minor = minor,
        signalLevel = txPower,
        rssi = rssi,
        distance = distance,
        createdAt = System.currentTimeMillis(),
        gyroX = gyro?.x ?: 0f,
        gyroY = gyro?.y ?: 0f,
        gyroZ = gyro?.z ?: 0f
    )
}
