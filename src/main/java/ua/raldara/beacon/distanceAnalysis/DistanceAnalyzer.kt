package ua.raldara.beacon.distanceAnalysis

/**
 * Class for determining the trend of distance between device and beacon.
 *
 * Return status [DistanceStatus.Approaching] or [DistanceStatus.Leaving]
 * if all distances were with same trend
 *
 * @param metricsToAnalyze count of distances to analyze,
 * if value is -1 all distances will be used
 */
internal class DistanceAnalyzer(
    private val metricsToAnalyze: Int = -1
) {

    private val analyzeAll: Boolean get() = metricsToAnalyze == -1

    fun analyze(distances: List<Double>): DistanceStatus {

        if (distances.isEmpty()) return DistanceStatus.None
        if (!analyzeAll && distances.size < metricsToAnalyze) return DistanceStatus.None

        val analyzedDistances = if (analyzeAll)
            distances
        else
            distances.takeLast(metricsToAnalyze)

        val approaching = analyzedDistances.zipWithNext().all { (a, b) -> a > b }
        if (approaching) return DistanceStatus.Approaching

        val leaving = analyzedDistances.zipWithNext().all { (a, b) -> a < b }
        if (leaving) return DistanceStatus.Leaving

        return DistanceStatus.Fluctuates
    }
}
