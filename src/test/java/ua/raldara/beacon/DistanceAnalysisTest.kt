package ua.raldara.beacon

import org.junit.Assert.assertEquals
import org.junit.Test
import ua.raldara.beacon.distanceAnalysis.DistanceStatus
import ua.raldara.beacon.distanceAnalysis.GroupDistanceAnalyzer

class DistanceAnalysisTest {
    private fun beacon(major: Int, minor: Int, distance: Double) =
        BeaconModel("ibeacon", 0x004c, distance, "00:11:22:33:44:55", "", -59, -70, 0x0215, major, minor, UUID)

    private fun statuses(vararg beacons: BeaconModel): List<DistanceStatus> {
        val analysis = DistanceAnalysis(60_000)
        return beacons.map(analysis::putBeacon)
    }

    @Test
    fun beaconsAreGroupedByMajorAndMinor() {
        val status = statuses(
            beacon(1, 1, 3.0), beacon(1, 2, 1.0), beacon(2, 1, 3.0),
            beacon(1, 1, 2.0), beacon(1, 2, 2.0), beacon(2, 1, 2.0),
            beacon(1, 1, 1.0), beacon(1, 2, 3.0), beacon(2, 1, 1.0)
        ).last()
        assertEquals(DistanceStatus.Approaching, status)
    }

    @Test
    fun trendIsTakenFromTheLastThreeDistances() {
        val rounds = listOf(5.0, 1.0, 4.0, 6.0).flatMap { distance -> (1..3).map { beacon(1, it, distance) } }
        assertEquals(
            listOf(DistanceStatus.None, DistanceStatus.None, DistanceStatus.Fluctuates, DistanceStatus.Leaving),
            statuses(*rounds.toTypedArray()).chunked(3).map { it.last() }
        )
    }

    @Test
    fun statusNeedsThreeGroupsAndHalfOfThem() {
        assertEquals(DistanceStatus.None, GroupDistanceAnalyzer().analyze(emptyList()))
        val status = statuses(
            beacon(1, 1, 3.0), beacon(1, 2, 1.0), beacon(1, 3, 1.0),
            beacon(1, 1, 2.0), beacon(1, 2, 2.0), beacon(1, 3, 3.0),
            beacon(1, 1, 1.0), beacon(1, 2, 3.0), beacon(1, 3, 2.0)
        ).last()
        assertEquals(DistanceStatus.None, status)
    }
}
