/*
 * Checks local metric storage with maxDistance 5.0 and a 60 s ignore time. A round with a known
 * near beacon, a known weak beacon and an unknown UUID stores only the near known beacon, with the
 * gyroscope reading set before it. A second round within the 60 s stores nothing.
 */
package ua.raldara.beacon

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.raldara.beacon.stubs.RobolectricHost

@RunWith(RobolectricTestRunner::class)
class MetricCollectionTest {
    @Test
    fun knownBeaconsInRadiusAreStoredWithTheGyroscopeOncePerInterval() =
        with(Running { it.copy(isGyroDataNeeded = true, maxDistance = 5.0, metricsIgnoreTimeSec = 60) }) {
            RobolectricHost.rotate(app, 0.1f, 0.2f, 0.3f)
            Thread.sleep(500) // the gyroscope's flow passes a new reading on within 100 ms
            scanner.range(
                scanner.beacon(UUID, 1, 1, -70),
                scanner.beacon(UUID, 1, 2, -90),
                scanner.beacon("00000000-0000-0000-0000-000000000000", 1, 1, -70)
            )
            RobolectricHost.eventually { metrics().isNotEmpty() }
            // stored = false, because no new row is expected within the ignore time.
            approach(1, 1, -65, stored = false)

            val row = metrics().single()
            assertEquals(listOf<Any>(UUID, 1, 1), listOf(row.uuid, row.major, row.minor))
            assertEquals(listOf(0.1f, 0.2f, 0.3f), listOf(row.gyroX, row.gyroY, row.gyroZ))
        }
}
