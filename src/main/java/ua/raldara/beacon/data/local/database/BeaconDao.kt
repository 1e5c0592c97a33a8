/*
 * Room access object for stored beacons: bulk insert that replaces on conflict, bulk delete, a row
 * count, and lookups by id or by the uuid, major and minor triple.
 */
package ua.raldara.beacon.data.local.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ua.raldara.beacon.data.local.database.model.BeaconEntity

@Dao
interface BeaconDao {

    /**
     * A beacon whose beaconId already exists overwrites the stored row instead of failing the
     * batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    suspend fun insertAll(beacons: List<BeaconEntity>)

    @Delete
    @Transaction
    suspend fun deleteAll(beacons: List<BeaconEntity>)

    @Query("SELECT COUNT(*) FROM beacons")
    suspend fun count(): Long

    @Query("SELECT * FROM beacons WHERE beaconId=:id")
    suspend fun findById(id: Long): BeaconEntity

    /**
     * Yields null when no beacon has this exact triple.
     */
    @Query("SELECT * FROM beacons WHERE uuid=:uuid AND major=:major AND minor=:minor")
    suspend fun findByUUID(uuid: String, major: Int, minor: Int): BeaconEntity?
}
