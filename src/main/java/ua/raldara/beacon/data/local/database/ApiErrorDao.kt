/*
 * Room access object for recorded API errors. Rows are keyed by HTTP code and route, and are read
 * all at once or one pair at a time.
 */
package ua.raldara.beacon.data.local.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import ua.raldara.beacon.data.local.database.model.ApiErrorEntity

@Dao
interface ApiErrorDao {
    /**
     * Inserts, or replaces the row with the same httpCode and route, so any change to cnt must be
     * made on the entity before this call.
     */
    @Upsert
    suspend fun update(error: ApiErrorEntity)

    @Query("SELECT * FROM api_errors")
    suspend fun findAll(): List<ApiErrorEntity>

    /**
     * Returns null when no row matches both values.
     */
    @Query("SELECT * FROM api_errors WHERE httpCode=:code AND route=:route")
    suspend fun findError(code: Int, route: String): ApiErrorEntity?

    @Delete
    suspend fun delete(error: ApiErrorEntity)
}
