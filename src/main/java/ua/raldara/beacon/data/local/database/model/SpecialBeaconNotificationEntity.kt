/*
 * Stores each beacon's last notification time, with uuid, major and minor together as the
 * composite key.
 */
package ua.raldara.beacon.data.local.database.model

import androidx.room.Entity

@Entity(tableName = "special_beacons_notifications", primaryKeys = ["uuid", "major", "minor"])
data class SpecialBeaconNotificationEntity(
    val uuid: String,
    val major: Int,
    val minor: Int,
    val lastNotifiedTimestamp: Long
)
