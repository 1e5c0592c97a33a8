/*
 * Combining function for listenUpdates: it pairs the latest beacon list with the latest gyroscope
 * reading, unchanged.
 */
package ua.raldara.beacon

internal class BeaconAnalysisListenUpdatesCombineClosure :
    suspend (List<BeaconModel>, GyroscopeDataModel) -> Pair<List<BeaconModel>, GyroscopeDataModel> {

    override suspend fun invoke(
        beacons: List<BeaconModel>,
        gyro: GyroscopeDataModel
    ): Pair<List<BeaconModel>, GyroscopeDataModel> = beacons to gyro
}
