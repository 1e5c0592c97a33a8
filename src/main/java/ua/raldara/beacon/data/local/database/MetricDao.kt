/*
 * Room access object for beacon metric rows: batch insert and delete, a row count, and two reads
 * capped by a limit.
 */
package ua.raldara.beacon.data.local.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import ua.raldara.beacon.data.local.database.model.BeaconMetricsEntity

@Dao
interface MetricDao {

    /**
     * Uses the default abort strategy, so one key clash fails the whole batch.
     */
    @Transaction
    @Insert
    suspend fun insertAll(metrics: List<BeaconMetricsEntity>)

    @Transaction
    @Delete
    suspend fun delete(metrics: List<BeaconMetricsEntity>)

    /**
     * Oldest first by createdAt; for example, limit 100 returns the first 100 rows in that order.
     */
    @Query("SELECT * FROM beacon_metrics ORDER BY createdAt LIMIT :limit")
    suspend fun findAll(limit: Int): List<BeaconMetricsEntity>

    /**
     * The comparison is strict, so a row created exactly at timestamp is skipped, and no ordering
     * is applied before the limit.
     */
    @Query("SELECT * FROM beacon_metrics WHERE createdAt > :timestamp LIMIT :limit")
    suspend fun findAfterTimestamp(timestamp: Long, limit: Int): List<BeaconMetricsEntity>

    @Query("SELECT COUNT(*) FROM beacon_metrics")
    suspend fun count(): Long
}
