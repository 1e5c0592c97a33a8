/*
 * Handles each pair of a beacon list and a gyroscope reading from listenUpdates. Unless the shared
 * pause check says to skip, it stamps the collection time, stores the metrics locally, schedules
 * an upload once the batch size is reached, and then runs the distance analysis and the
 * special-beacon analysis, in that order. The time is stamped before storing, so a call that fails
 * later still counts for the pause check.
 */
package ua.raldara.beacon

import java.util.concurrent.atomic.AtomicReference

import ua.raldara.beacon.data.di.Dependencies

internal class BeaconAnalysisListenUpdatesCollectUpdatesClosure(
    private val isPauseRequired: () -> Boolean,
    private val lastCollectionTimestamp: AtomicReference<Long?>,
    private val config: Config,
    private val analysis: BeaconAnalysis
) : suspend (Pair<List<BeaconModel>, GyroscopeDataModel>) -> Unit {

    override suspend fun invoke(data: Pair<List<BeaconModel>, GyroscopeDataModel>) {
        val (beacons, gyro) = data
        if (isPauseRequired()) {
            return
        }
        lastCollectionTimestamp.set(System.currentTimeMillis())
        Dependencies.metricRepository.storeLocal(beacons, gyro, config.maxDistance)
        if (Dependencies.metricRepository.isSendRequired(config.batchMaxSize)) {
            analysis.scheduleMetricsSend()
        }
        analysis.analyzeBeaconsDistances(beacons, gyro)
        analysis.analyzeSpecialBeacons(beacons, gyro)
    }
}
