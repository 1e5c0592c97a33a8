package ua.raldara.beacon.distanceAnalysis

/**
 * Analyze group of groups distances
 * and return most popular [ua.raldara.beacon.distanceAnalysis.DistanceStatus]
 * or [ua.raldara.beacon.distanceAnalysis.DistanceStatus.None] if there are fewer than [minGroups] groups
 * or share of most popular status is less than [threshold]
 */
internal class GroupDistanceAnalyzer(
    private val minGroups: Int = 3,
    private val threshold: Float = 0.5f
) {

    private val distanceAnalyzer = DistanceAnalyzer(3)

    fun analyze(distanceGroups: List<List<Double>>): DistanceStatus {
        if (distanceGroups.size < minGroups) return DistanceStatus.None
        val groupedByStatus = distanceGroups.groupBy(distanceAnalyzer::analyze)
        val statusWithCount = groupedByStatus.entries.associate { it.key to it.value.size }
        val statusWithMaxValue = statusWithCount.entries.maxBy { it.value }
        val ratio = statusWithMaxValue.value.toFloat() / distanceGroups.size
        return if (ratio >= threshold) statusWithMaxValue.key
        else DistanceStatus.None
    }
}
