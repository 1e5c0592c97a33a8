/*
 * The example: it does an app's part and no more, with Robolectric as the Android host and the backend
 * and the beacons played by the stand-ins in stubs/. Run it with: mvn -B test -Dtest=BeaconExample
 */
package ua.raldara.beacon.example

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.raldara.beacon.BeaconAnalysis
import ua.raldara.beacon.Config
import ua.raldara.beacon.User
import ua.raldara.beacon.UserGender
import ua.raldara.beacon.stubs.BeaconBackend
import ua.raldara.beacon.stubs.BeaconScanner
import ua.raldara.beacon.stubs.RobolectricHost
import ua.raldara.beacon.workers.PopulateAndUpdateDbWorker
import ua.raldara.beacon.workers.SendMetricsWorker

@RunWith(RobolectricTestRunner::class)
class BeaconExample {
    @Test
    fun run() {
        // Started first, because its url and its domain data feed the Config below.
        val backend = BeaconBackend().start()
        val app = RobolectricHost.start()
        val scanner = BeaconScanner(app)
        // Takes the first domain in the backend's data and the UUID of one of its live beacons;
        // the ranged beacons below reuse that UUID so they can match synced rows.
        val domain = backend.domains.keys.first()
        val uuid = backend.live(domain).first().beaconUUID

        val analysis = BeaconAnalysis(app)
        analysis.onApproachArea = { println("app: onApproachArea") }
        analysis.onLeaveArea = { println("app: onLeaveArea") }
        // metricsIgnoreTimeSec 1 becomes the 1000 ms given to the pause check, which is shorter
        // than the 1200 ms between rounds; notificationIntervalMin 0 means the interval check in
        // analyzeBeaconsDistances never holds a notification back.
        analysis.start(
            Config(
                baseUrl = backend.url,
                domainUUID = domain,
                appUser = User("c-42", "1990-05-01", UserGender.Female, "+380501234567", "olena@example.com", "Olena K.", "device-42"),
                maxDistance = 10.0,
                batchMaxSize = 4,
                metricsIgnoreTimeSec = 1,
                notificationIntervalMin = 0,
                isGyroDataNeeded = true
            )
        )

        // Syncs the beacon table before ranging, so the analyses have stored rows to look up; the
        // wait then sees the sync reach the backend.
        RobolectricHost.runWork(app, PopulateAndUpdateDbWorker::class.java)
        RobolectricHost.eventually { backend.requests.isNotEmpty() }
        Thread.sleep(500)

        // Beacon 1/1 and the special beacon 2/1 come nearer, then move away; 9/9 is not the backend's
        for ((round, rssi) in listOf(-84, -79, -74, -69, -71, -76, -81, -86).withIndex()) {
            scanner.range(
                scanner.beacon(uuid, 1, 1, rssi),
                scanner.beacon(uuid, 2, 1, rssi + 2),
                scanner.beacon("0b7e3c7a-1d2f-4e5a-9c8b-7a6f5e4d3c2b", 9, 9, rssi - 6)
            )
            // Gives a new gyroscope reading each round, with x going from 0.01 to 0.08, so each
            // metric shows which reading it was paired with.
            RobolectricHost.rotate(app, 0.01f * (round + 1), -0.02f, 0.03f)
            Thread.sleep(1200) // a scan cycle
        }
        // Runs the upload once more after the rounds, besides any upload that the batch size of 4
        // scheduled during them.
        RobolectricHost.runWork(app, SendMetricsWorker::class.java)

        // distinct, because the same route is listed once per request.
        println("backend: requests ${backend.requests.distinct()}")
        println("backend: beacons synced ${backend.live(domain).map { "${it.majorValue}/${it.minorValue}" }}")
        for (batch in backend.metricBatches)
            println("backend: metric batch ${batch.beaconMetrics.map { "${it.majorValue}/${it.minorValue} ${"%.2f".format(it.distance)} m gyro ${it.gyroscope}" }}")
        for ((route, notification) in backend.notifications)
            println("backend: customer/$route ${notification.customer.fullName} at ${notification.beacon.majorValue}/${notification.beacon.minorValue}")
        for (report in backend.errorReports)
            println("backend: error ${report.errorApi ?: report.errorSdk}")
        analysis.stop()
        backend.stop()
    }
}
