/*
 * Ranges every beacon through AltBeacon's BeaconManager with an iBeacon parser and turns each
 * ranging callback into a Flow of BeaconModel lists. That flow is filtered by distance, combined
 * with gyroscope readings and handed, pair by pair, to the collector closure, which stores metrics
 * and calls the two analyze methods here. start must run first: it fills Dependencies.app and
 * config, which the lazy distance analysis and both analyzers read through requireNotNull. All
 * work runs in one coroutine scope whose handler reports failures as SDK errors, and stop cancels
 * that scope and ends ranging and the gyroscope.
 */
package ua.raldara.beacon

import android.app.Application
import android.content.Context
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.RangeNotifier
import org.altbeacon.beacon.Region
import ua.raldara.beacon.data.di.Dependencies
import ua.raldara.beacon.data.mappers.toCustomerModel
import ua.raldara.beacon.distanceAnalysis.DistanceStatus
import ua.raldara.beacon.tools.isInRadius
import ua.raldara.beacon.workers.PopulateAndUpdateDbWorker
import ua.raldara.beacon.workers.SendMetricsWorker

/**
 * AltBeacon layout syntax for iBeacon frames: a 16-byte identifier, two 2-byte identifiers and a
 * 1-byte power field.
 */
private const val IBEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"

class BeaconAnalysis(private val context: Context) {

    /**
     * Called on Dispatchers.Default from the collecting coroutine; an exception thrown here goes
     * to start's error handler and ends that collection.
     */
    var onApproachArea: () -> Unit = BeaconAnalysisOnApproachAreaClosure
    var onLeaveArea: () -> Unit = BeaconAnalysisOnLeaveAreaClosure
    var emitOnlyBeaconsInMaxRadius = false

    private val gyroscopeSensor by lazy(BeaconAnalysisGyroscopeSensorClosure(context))
    /**
     * Created on first use from the config, so it must not be touched before start.
     */
    private val distanceAnalysis by lazy(BeaconAnalysisDistanceAnalysisClosure)
    private val beaconManager by lazy { BeaconManager.getInstanceForApplication(context) }
    /**
     * Null identifiers, so the region matches every beacon.
     */
    private val region = Region("all-beacons", null, null, null)
    private var scope = CoroutineScope(SupervisorJob())

    fun start(config: Config) {
        Dependencies.app = context.applicationContext as Application
        Dependencies.config = config
        PopulateAndUpdateDbWorker.scheduleDatabaseBeaconUpdates(config.updateChangesDayInterval)
        beaconManager.beaconParsers.add(BeaconParser().setBeaconLayout(IBEACON_LAYOUT))
        beaconManager.startRangingBeacons(region)
        if (config.isGyroDataNeeded) gyroscopeSensor.start()
        // Reads the scope property when an error arrives, so the report is launched in the scope
        // built below, whose context carries this same handler.
        val errorHandler = CoroutineExceptionHandler { _, error ->
            // A failed report is dropped, so that it can't report itself again
            scope.launch {
                runCatching {
                    Dependencies.errorRepository.sendSdkError(
                        config.appUser.deviceId,
                        error::class.java.name,
                        error.stackTraceToString()
                    )
                }
            }
        }
        // SupervisorJob keeps one failed child, such as the listener, from cancelling the others,
        // such as a running report.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + errorHandler)
        scope.launch(block = BeaconAnalysisStartClosure(this, config))
    }

    fun stop() {
        scope.cancel()
        beaconManager.stopRangingBeacons(region)
        gyroscopeSensor.stop()
    }

    internal suspend fun listenUpdates(config: Config) {
        // Without the sensor there is a single default reading, and combine keeps pairing each new
        // beacon list with it after that flow ends.
        val gyro = if (config.isGyroDataNeeded) gyroscopeSensor.values else flowOf(GyroscopeDataModel())
        val lastCollectionTimestamp = AtomicReference<Long?>(null)
        val isPauseRequired = BeaconAnalysisListenUpdatesIsPauseRequiredClosure(
            lastCollectionTimestamp,
            TimeUnit.SECONDS.toMillis(config.metricsIgnoreTimeSec)
        )
        val collectUpdates = BeaconAnalysisListenUpdatesCollectUpdatesClosure(
            isPauseRequired,
            lastCollectionTimestamp,
            config,
            this
        )
        // combine emits only once both flows have a value, so no list is collected before the
        // first gyroscope reading.
        rangedBeacons()
            .filterByMaxDistance()
            .combine(gyro, BeaconAnalysisListenUpdatesCombineClosure())
            .collect { collectUpdates(it) }
    }

    private fun rangedBeacons(): Flow<List<BeaconModel>> = callbackFlow {
        // trySend never blocks the ranging callback; a list that doesn't fit the channel's buffer
        // is dropped.
        val notifier = RangeNotifier { beacons, _ -> trySend(beacons.map { it.toBeaconModel() }) }
        beaconManager.addRangeNotifier(notifier)
        // Keeps the flow open until its collector is cancelled, then unregisters; stop relies on
        // this.
        awaitClose { beaconManager.removeRangeNotifier(notifier) }
    }

    private fun Flow<List<BeaconModel>>.filterByMaxDistance(): Flow<List<BeaconModel>> =
        BeaconAnalysisFilterByMaxDistanceInlinedMapClosure(this, this@BeaconAnalysis)

    internal fun scheduleMetricsSend() {
        SendMetricsWorker.scheduleMetricsSend()
    }

    internal suspend fun analyzeBeaconsDistances(beacons: List<BeaconModel>, gyro: GyroscopeDataModel) {
        val config = requireNotNull(Dependencies.config)
        // Every beacon is fed to the analysis, and the status kept is the one for the last beacon,
        // or null for an empty list.
        val status = beacons.map(distanceAnalysis::putBeacon).lastOrNull()
        val nearest = beacons.minByOrNull { it.distance } ?: return
        val preferences = Dependencies.preferences
        val sinceLastNotification = System.currentTimeMillis() - preferences.lastNotificationTime.time
        // For example, an interval of 5 min is 300000 ms, so a notification sent 120000 ms ago
        // returns here.
        if (sinceLastNotification < TimeUnit.MINUTES.toMillis(config.notificationIntervalMin)) return
        val customer = config.appUser.toCustomerModel()
        // Only Approaching needs the nearest beacon within greetingsDistance; Leaving is sent at
        // any distance, and any other status returns without touching the notification time.
        if (status == DistanceStatus.Approaching && nearest.isInRadius(config.greetingsDistance)) {
            onApproachArea()
            Dependencies.customerRepository.customerCame(nearest, gyro, customer)
        } else if (status == DistanceStatus.Leaving) {
            onLeaveArea()
            Dependencies.customerRepository.customerPassed(nearest, gyro, customer)
        } else return
        // Reached only if the repository call returned without throwing.
        preferences.lastNotificationTime = Date()
    }

    internal suspend fun analyzeSpecialBeacons(beacons: List<BeaconModel>, gyro: GyroscopeDataModel) {
        val config = requireNotNull(Dependencies.config)
        val notifications = Dependencies.specialBeaconNotificationsRepository
        for (beacon in beacons.filter { it.isInRadius(config.notificationSpecialDistance) }) {
            val stored = Dependencies.beaconRepository.findByUUID(beacon.uuid, beacon.major, beacon.minor)
            // A beacon passes only if its stored row is special and the notifications repository
            // allows it now.
            if (stored?.isSpecialBeacon != true || !notifications.canNotify(beacon)) continue
            Dependencies.customerRepository.customerClose(beacon, gyro, config.appUser.toCustomerModel())
            // Stamped after the send, so a send that throws doesn't hold back the next try.
            notifications.updateTime(beacon)
            Dependencies.preferences.lastSpecialBeaconNotification = Date()
        }
    }
}
