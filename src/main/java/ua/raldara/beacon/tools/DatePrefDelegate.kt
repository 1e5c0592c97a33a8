package ua.raldara.beacon.tools

import android.content.SharedPreferences
import java.util.Date
import kotlin.reflect.KProperty

/**
 * Delegate for set/get date from [pref] with key [key]
 * or property name if [key] is null
 */
class DatePrefDelegate(
    private val pref: SharedPreferences,
    private val key: String?
) {

    operator fun getValue(thisRef: Any, property: KProperty<*>): Date =
        pref.getDate(key ?: property.name)

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: Date?) =
        pref.putDate(key ?: property.name, value)
}

/**
 * Create delegate for get/set date with key [key]
 * or property name if [key] is null
 */
fun SharedPreferences.datePref(key: String? = null): DatePrefDelegate {
    return DatePrefDelegate(this, key)
}
