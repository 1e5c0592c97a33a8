/*
 * Checks emitOnlyBeaconsInMaxRadius with maxDistance 1.0 and greetingsDistance 20.0. While it is
 * on, three weak rounds of 1/1 to 1/3 bring no approach; once it is off, the same rising trend
 * brings one.
 */
package ua.raldara.beacon

import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.raldara.beacon.stubs.RobolectricHost.eventually

@RunWith(RobolectricTestRunner::class)
class MaxRadiusFilterTest {
    @Test
    fun beaconsBeyondMaxDistanceDontReachTheAnalysisWhenOn() =
        with(Running { it.copy(maxDistance = 1.0, greetingsDistance = 20.0) }) {
            val approached = AtomicInteger()
            analysis.onApproachArea = { approached.incrementAndGet() }
            analysis.emitOnlyBeaconsInMaxRadius = true
            // stored = false, because the test does not wait for stored metrics from these distant
            // rounds.
            approach(1, 1..3, -100, -90, -80, stored = false)
            assertEquals(0, approached.get())

            analysis.emitOnlyBeaconsInMaxRadius = false
            approach(1, 1..3, -99, -89, -79, stored = false)
            eventually { approached.get() == 1 }
        }
}
