/*
 * Checks DistanceAnalysis and GroupDistanceAnalyzer. The tests feed rounds of beacons with chosen
 * distances and read the status returned for the last group put in each round.
 */
package ua.raldara.beacon

import org.junit.Assert.assertEquals
import org.junit.Test
import ua.raldara.beacon.distanceAnalysis.DistanceStatus
import ua.raldara.beacon.distanceAnalysis.GroupDistanceAnalyzer

class DistanceAnalysisTest {
    /**
     * Fixed fields, so only major, minor and distance vary between beacons.
     */
    private fun beacon(major: Int, minor: Int, distance: Double) =
        BeaconModel("ibeacon", 0x004c, distance, "00:11:22:33:44:55", "", -59, -70, 0x0215, major, minor, UUID)

    /** The status after each round, in which every major/minor group of [groups] is put with its next distance. */
    private fun rounds(groups: Map<Pair<Int, Int>, List<Double>>): List<DistanceStatus> {
        val analysis = DistanceAnalysis(60_000)
        // The round count comes from the first group's list, so every list must be at least that
        // long.
        return groups.values.first().indices.map { round ->
            groups.map { (group, distances) -> analysis.putBeacon(beacon(group.first, group.second, distances[round])) }.last()
        }
    }

    @Test
    fun beaconsAreGroupedByMajorAndMinor() {
        // 1/1 and 2/1 close in and 1/2 moves away, so two of the three groups give Approaching.
        val status = rounds(
            mapOf((1 to 1) to listOf(3.0, 2.0, 1.0), (1 to 2) to listOf(1.0, 2.0, 3.0), (2 to 1) to listOf(3.0, 2.0, 1.0))
        ).last()
        assertEquals(DistanceStatus.Approaching, status)
    }

    @Test
    fun trendIsTakenFromTheLastThreeDistances() {
        // Round 1 has [5] and gives None; round 2 has [5, 1] and gives None; round 3 has [5, 1, 4]
        // and gives Fluctuates; round 4 drops the 5, has [1, 4, 6] and gives Leaving.
        assertEquals(
            listOf(DistanceStatus.None, DistanceStatus.None, DistanceStatus.Fluctuates, DistanceStatus.Leaving),
            rounds((1..3).associate { (1 to it) to listOf(5.0, 1.0, 4.0, 6.0) })
        )
    }

    @Test
    fun statusNeedsThreeGroupsAndHalfOfThem() {
        // An empty list gives None.
        assertEquals(DistanceStatus.None, GroupDistanceAnalyzer().analyze(emptyList()))
        val status = rounds(
            mapOf((1 to 1) to listOf(3.0, 2.0, 1.0), (1 to 2) to listOf(1.0, 2.0, 3.0), (1 to 3) to listOf(1.0, 3.0, 2.0))
        ).last()
        // One group approaches, one leaves and one fluctuates, so no trend reaches half.
        assertEquals(DistanceStatus.None, status)
    }
}
