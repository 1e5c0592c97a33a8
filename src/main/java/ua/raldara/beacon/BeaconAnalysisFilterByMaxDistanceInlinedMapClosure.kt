/*
 * A Flow that passes on each beacon list from upstream and drops beacons outside the configured
 * max distance when the analysis flag is set. Collecting it subscribes to upstream and emits one
 * list downstream for every upstream list.
 */
package ua.raldara.beacon

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ua.raldara.beacon.data.di.Dependencies
import ua.raldara.beacon.tools.isInRadius

class BeaconAnalysisFilterByMaxDistanceInlinedMapClosure(
    private val upstream: Flow<List<BeaconModel>>,
    private val analysis: BeaconAnalysis
) : Flow<List<BeaconModel>> {

    override suspend fun collect(collector: FlowCollector<List<BeaconModel>>) {
        upstream.collect { beacons ->
            // Only beacons inside the configured max distance pass when the filter is enabled
            val list = if (analysis.emitOnlyBeaconsInMaxRadius) {
                beacons.filter { beacon -> beacon.isInRadius(Dependencies.config?.maxDistance) }
            } else {
                beacons
            }
            collector.emit(list)
        }
    }
}
