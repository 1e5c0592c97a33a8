/*
 * Keeps three date values in one private shared-preferences file, each exposed as a read-write
 * property delegated to datePref.
 */
package ua.raldara.beacon.data.local

import android.content.Context
import android.content.SharedPreferences
import java.util.Date
import ua.raldara.beacon.tools.datePref

private const val DB_UPDATE_TIMESTAMP = "db-updated-timestamp"
private const val NOTIFICATION_TIMESTAMP = "notification-timestamp"

class Preferences(context: Context) {
    /**
     * All three properties below read and write this single file.
     */
    private val appPref = context.getSharedPreferences("beacon-analytics", Context.MODE_PRIVATE)
    var lastDbUpdate by appPref.datePref(DB_UPDATE_TIMESTAMP)
    var lastNotificationTime by appPref.datePref(NOTIFICATION_TIMESTAMP)
    /**
     * Unlike the two properties above, this one passes no key to datePref.
     */
    var lastSpecialBeaconNotification by appPref.datePref()
}
