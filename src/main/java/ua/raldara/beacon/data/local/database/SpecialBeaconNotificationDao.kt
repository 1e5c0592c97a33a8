/*
 * Room access object that finds a special-beacon notification record by its uuid, major and minor
 * triple, returning null if absent, and upserts such records.
 */
package ua.raldara.beacon.data.local.database

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import ua.raldara.beacon.data.local.database.model.SpecialBeaconNotificationEntity

@Dao
interface SpecialBeaconNotificationDao {
    @Query("SELECT * FROM special_beacons_notifications WHERE uuid=:uuid AND major=:major AND minor=:minor")
    suspend fun findByUUID(uuid: String, major: Int, minor: Int): SpecialBeaconNotificationEntity?

    @Upsert
    suspend fun update(beacon: SpecialBeaconNotificationEntity)
}
