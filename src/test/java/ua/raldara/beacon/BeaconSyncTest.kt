package ua.raldara.beacon

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.raldara.beacon.data.di.Dependencies
import ua.raldara.beacon.data.remote.model.BeaconNetworkModel
import ua.raldara.beacon.data.remote.model.LatLng
import ua.raldara.beacon.stubs.RobolectricHost.eventually
import ua.raldara.beacon.stubs.RobolectricHost.runWork
import ua.raldara.beacon.workers.PopulateAndUpdateDbWorker

@RunWith(RobolectricTestRunner::class)
class BeaconSyncTest {
    /**
     * Reads through the library's repository, blocking the test thread.
     */
    private fun stored(major: Int, minor: Int) = runBlocking { Dependencies.beaconRepository.findByUUID(UUID, major, minor) }

    @Test
    fun emptyTableIsFilledThenChangesAreApplied() = with(Running()) {
        assertEquals(listOf(1L, 2L, 3L, 4L, null), listOf(1 to 1, 1 to 2, 1 to 3, 2 to 1, 2 to 2).map { stored(it.first, it.second)?.beaconId })

        backend.create(DOMAIN, BeaconNetworkModel(6, UUID, 3, 1, null, LatLng(50.45, 30.52), false))
        backend.change(DOMAIN, BeaconNetworkModel(2, UUID, 1, 2, null, LatLng(50.46, 30.53), true))
        backend.delete(DOMAIN, 3)
        runWork(app, PopulateAndUpdateDbWorker::class.java)

        eventually { stored(1, 2)?.isSpecialBeacon == true } // the changed rows are applied last
        // The whole route list: the first sync asked for all devices, and the second asked only
        // for the changes.
        assertEquals(listOf("GET /beacon/devices", "GET /beacon/changed_devices"), backend.requests)
        assertEquals(6L, stored(3, 1)?.beaconId)
        assertEquals(null, stored(1, 3))
        assertEquals(1L, stored(1, 1)?.beaconId)
    }
}
