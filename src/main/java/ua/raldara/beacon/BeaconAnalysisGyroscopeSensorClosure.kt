/*
 * Lazy initializer that builds BeaconAnalysis's GyroscopeSensor for its context on first use.
 */
package ua.raldara.beacon

import android.content.Context

internal class BeaconAnalysisGyroscopeSensorClosure(
    private val context: Context
) : () -> GyroscopeSensor {
    override fun invoke(): GyroscopeSensor = GyroscopeSensor(context)
}
