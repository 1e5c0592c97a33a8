/*
 * Ranged beacon as the library uses it; uuid, major and minor find its stored row, and distance
 * drives the analyses.
 */
package ua.raldara.beacon

data class BeaconModel(
    val parserIdentifier: String,
    val manufacturer: Int,
    val distance: Double,
    val bluetoothAddress: String,
    val bluetoothName: String,
    val txPower: Int,
    val rssi: Int,
    val beaconTypeCode: Int,
    val major: Int,
    val minor: Int,
    val uuid: String
)
