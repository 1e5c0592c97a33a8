package ua.raldara.beacon

// Default no-op callback
internal object BeaconAnalysisOnApproachAreaClosure : () -> Unit {
    override fun invoke() {
    }
}
