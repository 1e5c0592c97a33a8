/*
 * Checks that an exception from onApproachArea reaches the scope's error handler. That handler
 * sends one SDK error report with the exception's class name, a traceback that holds its message,
 * the device id and the OS version the host reports.
 */
package ua.raldara.beacon

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.raldara.beacon.stubs.RobolectricHost.eventually

@RunWith(RobolectricTestRunner::class)
class SdkErrorReportTest {
    @Test
    fun exceptionInTheSdksWorkIsReportedWithTheDevice() = with(Running()) {
        analysis.onApproachArea = { throw IllegalStateException("callback failed") }
        approach(1, 1..3, -80, -75, -70)
        eventually { backend.errorReports.isNotEmpty() }

        val report = backend.errorReports.single()
        assertEquals(IllegalStateException::class.java.name, report.errorSdk?.errorType)
        assertTrue(report.errorSdk!!.errorTraceback.contains("callback failed"))
        assertEquals(listOf(USER.deviceId, "35"), listOf(report.device.deviceId, report.device.versionOs))
    }
}
