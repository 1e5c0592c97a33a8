/*
 * Stand-in for the app that embeds the library, with Robolectric as its Android host. It does what an
 * app's merged manifest does (initialises WorkManager, declares AltBeacon's BeaconService), gives the
 * device a gyroscope and feeds it through Robolectric's sensor manager, and lets queued work run with
 * work-testing's TestDriver, as the system does once the network is up or a period has passed.
 */
package ua.raldara.beacon.stubs

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.altbeacon.beacon.service.BeaconService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

object RobolectricHost {

    fun start(): Application {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        shadowOf(app.packageManager).addServiceIfNotPresent(ComponentName(app, BeaconService::class.java))
        sensors(app).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
        return app
    }

    fun rotate(app: Application, x: Float, y: Float, z: Float) {
        val gyroscope = (app.getSystemService(Context.SENSOR_SERVICE) as SensorManager).getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        sensors(app).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, floatArrayOf(x, y, z)).build())
    }

    /** Meets the constraint and period of each queued [worker], one after another, and waits until it has run. */
    fun runWork(app: Application, worker: Class<*>) {
        val workManager = WorkManager.getInstance(app)
        val driver = requireNotNull(WorkManagerTestInitHelper.getTestDriver(app))
        var queued = emptyList<WorkInfo>()
        eventually {
            queued = workManager.getWorkInfosByTag(worker.name).get().filter { it.state == WorkInfo.State.ENQUEUED }
            queued.isNotEmpty()
        }
        for (info in queued) {
            if (info.periodicityInfo != null) driver.setPeriodDelayMet(info.id)
            driver.setAllConstraintsMet(info.id)
            eventually { info.periodicityInfo != null || workManager.getWorkInfoById(info.id).get()!!.state.isFinished }
        }
    }

    fun eventually(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun sensors(app: Application) = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
}
