package ua.raldara.beacon.tools

import android.content.SharedPreferences
import java.util.Date

/**
 * Create Long entry of [value].time with [key].
 * Entry with [key] will be removed if [value] is null.
 */
fun SharedPreferences.putDate(key: String, value: Date?) {
    edit().apply {
        if (value == null) remove(key) else putLong(key, value.time)
    }.apply()
}

/**
 * Get Date from Long entry with [key].
 */
fun SharedPreferences.getDate(key: String) = Date(this.getLong(key, 0))
