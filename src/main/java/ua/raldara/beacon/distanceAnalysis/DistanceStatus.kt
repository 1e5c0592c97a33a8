package ua.raldara.beacon.distanceAnalysis

/**
 * Status of distance between device and beacon
 */
internal enum class DistanceStatus {
    /**
     * Device is approaching to beacon
     */
    Approaching,

    /**
     * Device is leaving from beacon
     */
    Leaving,

    /**
     * Distances have no single trend
     */
    Fluctuates,

    /**
     * Device is not approaching or leaving from the beacon
     * or unknown
     */
    None
}
