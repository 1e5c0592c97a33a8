/*
 * Row of the beacons table. The caller supplies beaconId rather than having it generated, and each
 * row stores coordinates and a special-beacon flag.
 */
package ua.raldara.beacon.data.local.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "beacons")
data class BeaconEntity (
    @PrimaryKey(autoGenerate = false)
    val beaconId: Long,

    val uuid: String,
    val major: Int,
    val minor: Int,
    val latitude: Double,
    val longitude: Double,
    val isSpecialBeacon: Boolean,
)
