/*
 * Immutable pair of latitude and longitude doubles, compared by value as a data class.
 */
package ua.raldara.beacon.data.remote.model

data class LatLng(
    val latitude: Double,
    val longitude: Double
)
