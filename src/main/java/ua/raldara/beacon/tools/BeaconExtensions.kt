package ua.raldara.beacon.tools

import ua.raldara.beacon.BeaconModel

/**
 * Check if the beacon in the radius.
 *
 * @param maxDistance maximal distance in radius
 *
 * @return true if distance is less than or equal to maxDistance
 */
fun BeaconModel.isInRadius(maxDistance: Double?): Boolean {
    if (maxDistance == null) return false
    return distance <= maxDistance
}
