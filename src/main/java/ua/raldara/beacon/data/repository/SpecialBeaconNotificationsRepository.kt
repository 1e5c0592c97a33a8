/*
 * Rate-limits special-beacon notifications by storing, per uuid/major/minor, when each beacon last
 * notified and comparing that time against the configured TTL; callers check canNotify first and
 * call updateTime after notifying.
 */
package ua.raldara.beacon.data.repository

import java.util.concurrent.TimeUnit
import ua.raldara.beacon.BeaconModel
import ua.raldara.beacon.Config
import ua.raldara.beacon.data.local.database.SpecialBeaconNotificationDao
import ua.raldara.beacon.data.mappers.toSpecialBeaconNotificationEntity

internal class SpecialBeaconNotificationsRepository(
        private val config: Config,
        private val specialBeaconNotificationDao: SpecialBeaconNotificationDao
) {
    suspend fun canNotify(beacon: BeaconModel): Boolean {
        val entity = specialBeaconNotificationDao.findByUUID(beacon.uuid, beacon.major, beacon.minor)
        // A beacon with no stored row counts as last notified at time 0, so it can notify
        // immediately.
        val time = entity?.lastNotifiedTimestamp ?: 0L
        val minNotificationTime = time + TimeUnit.SECONDS.toMillis(config.notificationSpecialTtlSec)
        return minNotificationTime < System.currentTimeMillis()
    }

    suspend fun updateTime(beacon: BeaconModel) {
        specialBeaconNotificationDao.update(beacon.toSpecialBeaconNotificationEntity())
    }
}
