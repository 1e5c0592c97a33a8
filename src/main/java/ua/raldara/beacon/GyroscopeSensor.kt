/*
 * Turns Android gyroscope events into a flow of readings. start registers this listener for the
 * default gyroscope at normal rate. Each event whose model isZero reports false replaces the value
 * held in a state flow. values re-emits the latest reading to each collector, pausing after every
 * emission, and stop unregisters the listener.
 */
package ua.raldara.beacon

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow

class GyroscopeSensor(context: Context) : SensorEventListener {
    private val sensorManager: SensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    private val _values = MutableStateFlow(GyroscopeDataModel())

    // Re-emits the latest reading, pausing between emissions
    val values: Flow<GyroscopeDataModel>
        get() = flow {
            _values.collect {
                emit(it)
                // Because StateFlow keeps only its newest value, readings that arrive during this
                // pause are conflated, and the next emission is the latest one.
                delay(delayBetweenEmits)
            }
        }

    var delayBetweenEmits: Long = 100

    override fun onSensorChanged(event: SensorEvent) {
        val x = if (event.sensor.type == Sensor.TYPE_GYROSCOPE) event.values[0] else 0f
        val y = if (event.sensor.type == Sensor.TYPE_GYROSCOPE) event.values[1] else 0f
        val z = if (event.sensor.type == Sensor.TYPE_GYROSCOPE) event.values[2] else 0f
        val gyroscopeDataModel = GyroscopeDataModel(x, y, z)

        // Zero readings are dropped, so the last nonzero reading stays current.
        if (!gyroscopeDataModel.isZero()) {
            _values.value = gyroscopeDataModel
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Not used
    }

    fun stop() {
        sensorManager.unregisterListener(this)
    }

    fun start() {
        val gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL)
    }
}
