/*
 * Declares the Room database at schema version 1 with the beacon, metric, API error and
 * special-beacon notification tables, and exposes one abstract accessor per DAO over them.
 */
package ua.raldara.beacon.data.local.database

import androidx.room.Database
import androidx.room.RoomDatabase
import ua.raldara.beacon.data.local.database.model.ApiErrorEntity
import ua.raldara.beacon.data.local.database.model.BeaconEntity
import ua.raldara.beacon.data.local.database.model.BeaconMetricsEntity
import ua.raldara.beacon.data.local.database.model.SpecialBeaconNotificationEntity

/**
 * Changing any listed entity's columns requires raising version, since Room checks the stored
 * schema against these entities when it opens the database.
 */
@Database(
    entities = [
        BeaconEntity::class,
        BeaconMetricsEntity::class,
        ApiErrorEntity::class,
        SpecialBeaconNotificationEntity::class,
    ],
    version = 1
)
abstract class BeaconDb : RoomDatabase() {
    abstract fun beaconsDao(): BeaconDao
    abstract fun metricsDao(): MetricDao
    abstract fun apiErrorDao(): ApiErrorDao
    abstract fun specialBeaconDao(): SpecialBeaconNotificationDao
}
