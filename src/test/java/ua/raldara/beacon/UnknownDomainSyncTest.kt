/*
 * Checks that syncing a domain the backend doesn't know leaves the beacon table empty, while
 * PopulateAndUpdateDbWorker still returns success.
 */
package ua.raldara.beacon

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.raldara.beacon.data.di.Dependencies
import ua.raldara.beacon.workers.PopulateAndUpdateDbWorker

@RunWith(RobolectricTestRunner::class)
class UnknownDomainSyncTest {
    @Test
    fun unknownDomainLeavesTheTableEmptyAndTheWorkerSucceeds() = with(Running(domain = "unknown-domain")) {
        // Running's own wait passes at once here, because live() of an unknown domain is empty.
        // This worker is built directly so its result can be checked.
        val worker = TestListenableWorkerBuilder<PopulateAndUpdateDbWorker>(app).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        assertTrue(runBlocking { Dependencies.beaconRepository.isEmptyDb() })
    }
}
