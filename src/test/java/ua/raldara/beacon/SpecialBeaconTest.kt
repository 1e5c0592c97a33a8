/*
 * Checks special-beacon notifications with a 2 s TTL. Beacon 2/1 in range sends one close
 * notification, further rounds within the TTL send none, and after 2 s one more goes out.
 */
package ua.raldara.beacon

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.raldara.beacon.stubs.RobolectricHost.eventually

@RunWith(RobolectricTestRunner::class)
class SpecialBeaconTest {
    @Test
    fun specialBeaconNearbyIsToldOncePerTtl() = with(Running { it.copy(notificationSpecialTtlSec = 2) }) {
        approach(1, 1, -70)
        approach(2, 1, -70)
        eventually { backend.notifications.isNotEmpty() }
        approach(2, 1, -68, -72)
        assertEquals(listOf("close"), backend.notifications.map { it.first })
        assertEquals(2, backend.notifications[0].second.beacon.majorValue)
        Thread.sleep(2000)
        approach(2, 1, -69)
        eventually { backend.notifications.size == 2 }
    }
}
