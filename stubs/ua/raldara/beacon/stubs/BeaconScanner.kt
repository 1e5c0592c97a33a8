/*
 * Stand-in for AltBeacon's Bluetooth scan service, which can't run here: there is no radio and no scan
 * job. It plays the service's part: it installs the distance calculator, as the service does, and
 * hands real Beacon objects, built from what a scan would read, to BeaconManager's range notifiers.
 */
package ua.raldara.beacon.stubs

import android.app.Application
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.Region
import org.altbeacon.beacon.distance.ModelSpecificDistanceCalculator

class BeaconScanner(private val app: Application) {

    init {
        Beacon.setDistanceCalculator(ModelSpecificDistanceCalculator(app, null))
    }

    fun beacon(uuid: String, major: Int, minor: Int, rssi: Int): Beacon = Beacon.Builder()
        .setParserIdentifier("ibeacon")
        .setId1(uuid)
        .setId2(major.toString())
        .setId3(minor.toString())
        .setRssi(rssi)
        .setTxPower(TX_POWER)
        .setBluetoothAddress("00:11:22:33:%02X:%02X".format(major, minor))
        .build()

    fun range(vararg beacons: Beacon) {
        val manager = BeaconManager.getInstanceForApplication(app)
        val region = manager.rangedRegions.firstOrNull() ?: Region("all-beacons", null, null, null)
        manager.rangingNotifiers.forEach { it.didRangeBeaconsInRegion(beacons.toList(), region) }
    }

    private companion object {
        const val TX_POWER = -59
    }
}
