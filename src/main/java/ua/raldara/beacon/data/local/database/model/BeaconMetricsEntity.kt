/*
 * Room row for one beacon reading: signal values, distance, creation time and gyroscope axes,
 * keyed by a string id.
 */
package ua.raldara.beacon.data.local.database.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index speeds lookups by beacon identity.
 */
@Entity(tableName = "beacon_metrics", indices = [Index(value = ["uuid", "major", "minor"])])
data class BeaconMetricsEntity(
    @PrimaryKey val id: String,
    val uuid: String,
    val major: Int,
    val minor: Int,
    val signalLevel: Int,
    val rssi: Int,
    val distance: Double,
    val createdAt: Long,
    val gyroX: Float,
    val gyroY: Float,
    val gyroZ: Float
)
