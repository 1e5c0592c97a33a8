/*
 * Body of the coroutine that BeaconAnalysis.start launches; it runs listenUpdates, which suspends
 * while collection goes on.
 */
package ua.raldara.beacon

import kotlinx.coroutines.CoroutineScope

internal class BeaconAnalysisStartClosure(
    private val analysis: BeaconAnalysis,
    private val config: Config
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        analysis.listenUpdates(config)
    }
}
