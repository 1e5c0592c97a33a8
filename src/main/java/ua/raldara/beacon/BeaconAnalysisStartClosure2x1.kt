package ua.raldara.beacon

import kotlinx.coroutines.CoroutineScope

internal class BeaconAnalysisStartClosure2x1(
    private val analysis: BeaconAnalysis,
    private val config: Config
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        analysis.listenUpdates(config)
    }
}
