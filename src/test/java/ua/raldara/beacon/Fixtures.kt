package ua.raldara.beacon

import androidx.room.Room
import kotlinx.coroutines.runBlocking
import ua.raldara.beacon.data.di.Dependencies
import ua.raldara.beacon.data.local.database.BeaconDb
import ua.raldara.beacon.stubs.BeaconBackend
import ua.raldara.beacon.stubs.BeaconScanner
import ua.raldara.beacon.stubs.RobolectricHost
import ua.raldara.beacon.workers.PopulateAndUpdateDbWorker

internal const val DOMAIN = "7c1f4b2e-5a90-4d3b-8e6f-2b9a1c0d4e11"
internal const val UUID = "e2c56db5-dffb-48d2-b060-d0f5a71096e0"
internal val USER = User("c-1", "1990-05-01", UserGender.Female, "+380501234567", "user@example.com", "Test User", "device-1")

/** The backend stand-in, the host and the library, started as an app starts it, with the beacon table synced. */
internal class Running(domain: String = DOMAIN, config: (Config) -> Config = { it }) {
    val backend = BeaconBackend().start()
    val app = RobolectricHost.start()
    val scanner = BeaconScanner(app)
    val analysis = BeaconAnalysis(app)

    /** A second handle on the library's database, to read what it stored. */
    val db by lazy { Room.databaseBuilder(app, BeaconDb::class.java, "beacon-analytics").build() }

    init {
        analysis.start(config(Config(backend.url, domain, USER, maxDistance = 10.0, metricsIgnoreTimeSec = 0)))
        RobolectricHost.runWork(app, PopulateAndUpdateDbWorker::class.java)
        RobolectricHost.eventually {
            backend.live(domain).isEmpty() || runBlocking { !Dependencies.beaconRepository.isEmptyDb() }
        }
    }

    fun approach(major: Int, minor: Int, vararg rssi: Int, stored: Boolean = true) =
        approach(major, minor..minor, *rssi, stored = stored)

    /**
     * One ranging round for each rssi, of the beacons [major]/[minors] side by side, each once the one
     * before is stored (or, for beacons that are not stored, a while after it), as a scan cycle would space them.
     */
    fun approach(major: Int, minors: IntRange, vararg rssi: Int, stored: Boolean = true) {
        for (value in rssi) {
            val count = metrics().size
            scanner.range(*minors.map { scanner.beacon(UUID, major, it, value) }.toTypedArray())
            if (stored) RobolectricHost.eventually { metrics().size >= count + minors.count() } else Thread.sleep(300)
        }
    }

    fun metrics() = runBlocking { db.metricsDao().findAll(100) }
}
