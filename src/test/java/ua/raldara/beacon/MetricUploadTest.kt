/*
 * Checks that SendMetricsWorker uploads a full batch of stored metrics and deletes them locally,
 * but keeps them when the backend answers with an error body.
 */
package ua.raldara.beacon

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.raldara.beacon.stubs.RobolectricHost.eventually
import ua.raldara.beacon.stubs.RobolectricHost.runWork
import ua.raldara.beacon.workers.SendMetricsWorker

@RunWith(RobolectricTestRunner::class)
class MetricUploadTest {
    @Test
    fun fullBatchIsUploadedAndDeletedButKeptOnAnErrorAnswer() = with(Running { it.copy(batchMaxSize = 2) }) {
        // Two rounds of beacon 1/1 give two metrics, because each round is waited on until it is
        // stored. Two is exactly batchMaxSize.
        approach(1, 1, -70, -65)
        runWork(app, SendMetricsWorker::class.java)
        eventually { metrics().isEmpty() }
        val batch = backend.metricBatches.single()
        assertEquals(listOf(DOMAIN, USER.deviceId), listOf(batch.domainUUID, batch.customer.deviceId))
        assertEquals(listOf(1, 1), batch.beaconMetrics.map { it.minorValue })

        // With the domain removed, the backend answers /beacon/send with an ErrorNetworkModel and
        // stores no batch.
        backend.domains.remove(DOMAIN)
        approach(1, 2, -70, -65)
        runWork(app, SendMetricsWorker::class.java)
        assertEquals(2, metrics().size)
        assertEquals(1, backend.metricBatches.size)
    }
}
