package ua.raldara.beacon

import java.util.concurrent.atomic.AtomicReference

internal class BeaconAnalysisListenUpdatesIsPauseRequiredClosure(
    private val lastCollectionTimestamp: AtomicReference<Long?>,
    private val collectionInterval: Long
) : () -> Boolean {
    // Paused until the collection interval has passed since the last collection
    override fun invoke(): Boolean =
        (lastCollectionTimestamp.get() ?: 0L) + collectionInterval > System.currentTimeMillis()
}
