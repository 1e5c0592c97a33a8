/*
 * Checks that API errors seen through the library's OkHttp client are stored per status code and
 * route, and that ReportErrorWorker sends one report for a route hit ten times while leaving a
 * route hit once in the database.
 */
package ua.raldara.beacon

import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.raldara.beacon.data.di.provideOkHttp
import ua.raldara.beacon.stubs.RobolectricHost.runWork
import ua.raldara.beacon.workers.ReportErrorWorker

@RunWith(RobolectricTestRunner::class)
class ApiErrorReportTest {
    @Test
    fun tenthErrorOfACodeAndRouteIsReportedAndItsRecordRemoved() = with(Running()) {
        val client = provideOkHttp(null, null)
        // Neither path matches a route the backend serves, so each call gets HTTP 404. The
        // response is closed unread.
        fun call(path: String) = client.newCall(Request.Builder().url(backend.url + path).build()).execute().close()
        repeat(10) { call("beacon/unknown") }
        call("beacon/other")
        runWork(app, ReportErrorWorker::class.java)

        val report = backend.errorReports.single()
        assertEquals(404, report.errorApi?.statusCode)
        assertEquals(backend.url + "beacon/unknown", report.errorApi?.route)
        assertEquals(USER.deviceId, report.device.deviceId)
        // The reported route's row is expected to be gone, and the other route's row should remain
        // with cnt 1.
        val records = runBlocking { db.apiErrorDao().findAll() }
        assertEquals(listOf(backend.url + "beacon/other" to 1), records.map { it.route to it.cnt })
    }
}
