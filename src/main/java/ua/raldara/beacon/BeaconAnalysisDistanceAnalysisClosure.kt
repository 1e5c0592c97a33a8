/*
 * Lazy initializer for BeaconAnalysis's distance analysis; it builds it from
 * notificationMetricsTtlSec, so its first use must follow start.
 */
package ua.raldara.beacon

import ua.raldara.beacon.data.di.Dependencies

internal object BeaconAnalysisDistanceAnalysisClosure : () -> DistanceAnalysis {
    override fun invoke(): DistanceAnalysis {
        val config = requireNotNull(Dependencies.config)
        return DistanceAnalysis(config.notificationMetricsTtlSec)
    }
}
