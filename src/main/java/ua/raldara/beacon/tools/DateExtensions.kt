/*
 * Formats dates and epoch-millisecond timestamps as text; toDateString wraps the Long in a Date
 * and passes it to format.
 */
package ua.raldara.beacon.tools

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

const val DEFAULT_PATTERN = "yyyy-MM-dd"
const val SEND_PATTERN = "yyyy-MM-dd HH:mm:ss"


fun Date.format(pattern: String = DEFAULT_PATTERN): String {
    // A new English-locale formatter is built on each call, so no formatter instance is shared
    // between calls.
    val formatter = SimpleDateFormat(pattern, Locale.ENGLISH)
    return formatter.format(this)
}

fun Long.toDateString(pattern: String = DEFAULT_PATTERN): String {
    val date = Date(this)
    return date.format(pattern)
}
