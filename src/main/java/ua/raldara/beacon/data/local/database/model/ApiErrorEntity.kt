/*
 * Row of the api_errors table, whose composite key allows one row per httpCode and route pair.
 */
package ua.raldara.beacon.data.local.database.model

import androidx.room.Entity

@Entity(
    tableName = "api_errors",
    primaryKeys = ["httpCode", "route"]
)
data class ApiErrorEntity (
    val httpCode: Int,
    val route: String,
    val data: String?,
    val response: String?,
    val cnt: Int = 1,
)
