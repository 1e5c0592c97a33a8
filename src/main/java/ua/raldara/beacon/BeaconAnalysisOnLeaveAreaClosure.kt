package ua.raldara.beacon

// Default no-op callback
internal object BeaconAnalysisOnLeaveAreaClosure : () -> Unit {
    override fun invoke() {
    }
}
