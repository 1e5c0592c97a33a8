package ua.raldara.beacon

import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.raldara.beacon.data.di.Dependencies
import ua.raldara.beacon.stubs.RobolectricHost.eventually

@RunWith(RobolectricTestRunner::class)
class ApproachLeaveTest {
    @Test
    fun approachAndLeaveAreToldOncePerInterval() = with(Running()) {
        val calls = CopyOnWriteArrayList<String>()
        analysis.onApproachArea = { calls.add("approach") }
        analysis.onLeaveArea = { calls.add("leave") }
        // Only 1/1 is ranged in these rounds, a single group, so no status is reached.
        approach(1, 1, -80, -75, -70)
        approach(1, 1..3, -69)
        assertEquals(emptyList<String>(), calls)
        // With these rounds, 1/2 and 1/3 reach three distances each: -69, -68 and -67.
        approach(1, 1..3, -68, -67)
        eventually { backend.notifications.size == 1 }
        approach(1, 1..3, -72, -76, -81)
        assertEquals(listOf("approach"), calls)

        // Date(0) puts the last notification far enough back to exceed any interval.
        Dependencies.preferences.lastNotificationTime = Date(0)
        approach(1, 1..3, -85)
        eventually { backend.notifications.size == 2 }
        assertEquals(listOf("approach", "leave"), calls)
        assertEquals(listOf("came", "passed"), backend.notifications.map { it.first })
        assertEquals(USER.deviceId, backend.notifications[0].second.customer.deviceId)
    }
}
