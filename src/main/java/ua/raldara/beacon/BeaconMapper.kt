/*
 * Maps an AltBeacon Beacon to a BeaconModel, turning id1 into a UUID string and id2 and id3 into
 * major and minor ints.
 */
package ua.raldara.beacon

import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.Identifier

fun Beacon.toBeaconModel(): BeaconModel {
    val uuid = id1
    val major = id2
    // Beacons without a third identifier fall back to -1
    val minor = try {
        id3
    } catch (e: Exception) {
        Identifier.fromInt(-1)
    }
    // Arguments are passed by position, so their order must match the BeaconModel constructor.
    return BeaconModel(
        parserIdentifier,
        manufacturer,
        distance,
        bluetoothAddress,
        bluetoothName ?: "",
        txPower,
        rssi,
        beaconTypeCode,
        major.toInt(),
        minor.toInt(),
        uuid.toString()
    )
}
