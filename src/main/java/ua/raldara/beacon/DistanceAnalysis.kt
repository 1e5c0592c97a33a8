/*
 * Keeps recently seen beacons in a TTL-bounded map, and on each new sighting regroups all held
 * beacons by major and minor and asks GroupDistanceAnalyzer for a status.
 */
package ua.raldara.beacon

import ua.raldara.beacon.distanceAnalysis.DistanceStatus
import ua.raldara.beacon.distanceAnalysis.GroupDistanceAnalyzer
import ua.raldara.beacon.tools.TtlLinkedHashMap

internal class DistanceAnalysis (
    private val ttl: Long
){
    /**
     * Keys are BeaconModel values, so expiry depends on how TtlLinkedHashMap treats ttl.
     */
    private val queue = TtlLinkedHashMap<BeaconModel>(ttl)
    private val distanceAnalyzer = GroupDistanceAnalyzer()

    fun putBeacon(beacon: BeaconModel): DistanceStatus {
        queue.putWithTtl(beacon)
        // Group beacons by "major minor" and collect the distances of each group
        val groupedByIbeaconGroups = queue.entries.groupBy { "${it.key.major} ${it.key.minor}" }
        // Group keys are dropped, so the analyzer gets one distance list per group, in order of
        // first appearance.
        val groupedBeaconsInnerGroupsByDistances =
            groupedByIbeaconGroups.map { it.value.map { it.key.distance } }
        return distanceAnalyzer.analyze(groupedBeaconsInnerGroupsByDistances)
    }
}
