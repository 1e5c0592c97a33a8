/*
 * Checks that three rounds of three beacons store 9 metric rows and bring one approach, and that
 * after stop a new round stores nothing.
 */
package ua.raldara.beacon

import java.util.concurrent.atomic.AtomicInteger
import org.altbeacon.beacon.BeaconManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.raldara.beacon.stubs.RobolectricHost.eventually

@RunWith(RobolectricTestRunner::class)
class StartStopTest {
    @Test
    fun rangedBeaconsReachTheAnalysisUntilStop() = with(Running()) {
        val approached = AtomicInteger()
        analysis.onApproachArea = { approached.incrementAndGet() }
        approach(1, 1..3, -80, -75, -70)
        eventually { approached.get() == 1 && metrics().size == 9 }

        analysis.stop()
        val manager = BeaconManager.getInstanceForApplication(app)
        // Waited for, because the notifier is removed when the cancelled flow reaches awaitClose,
        // not inside stop.
        eventually { manager.rangingNotifiers.isEmpty() }
        assertTrue(manager.rangedRegions.isEmpty())
        approach(1, 1, -65, stored = false)
        assertEquals(9, metrics().size)
    }
}
