/*
 * Bundles the client settings into one immutable data class; baseUrl, domainUUID and appUser must
 * be given, every other field has a default, and the certificate and key streams default to null.
 */
package ua.raldara.beacon

import java.io.InputStream

data class Config (
    val baseUrl: String,
    val domainUUID: String,
    val appUser: User,
    val certificate: InputStream? = null,
    val keyStream: InputStream? = null,
    val maxDistance: Double? = null,
    val batchMaxSize: Int = 10,
    val metricsIgnoreTimeSec: Long = 5,
    val notificationMetricsTtlSec: Long = 5*60*1000,
    val notificationSpecialTtlSec: Long = 10*60*1000,
    val notificationSpecialDistance: Double = 3.0,
    val greetingsDistance: Double = 3.0,
    val notificationIntervalMin: Long = 10,
    val updateChangesDayInterval: Long = 1,
    val isGyroDataNeeded: Boolean = false,
)
