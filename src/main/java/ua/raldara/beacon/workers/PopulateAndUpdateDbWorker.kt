/*
 * Keeps the local beacon database filled and current through a WorkManager job that repeats every
 * few days and needs a network. The companion registers the periodic request under one unique
 * name. Each run then either fills an empty database or updates one that already has data.
 */
package ua.raldara.beacon.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import ua.raldara.beacon.data.di.Dependencies

class PopulateAndUpdateDbWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        /**
         * The interval is counted in days. Because of KEEP, a schedule already saved under
         * "database" stays as it is, so a second call with a different interval has no effect.
         */
        fun scheduleDatabaseBeaconUpdates(interval: Long) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workRequest = PeriodicWorkRequestBuilder<PopulateAndUpdateDbWorker>(
                interval,
                TimeUnit.DAYS,
            )
                .setConstraints(constraints)
                .build()

            Dependencies.workManager.enqueueUniquePeriodicWork(
                "database",
                ExistingPeriodicWorkPolicy.KEEP,
                workRequest,
            )
        }
    }

    private val beaconsRepository = Dependencies.beaconRepository

    override suspend fun doWork(): Result {
        val isEmptyDb = beaconsRepository.isEmptyDb()
        // The first run after install finds the database empty and loads everything. Every later
        // run only updates.
        if (isEmptyDb) {
            beaconsRepository.fetchAll()
        } else {
            beaconsRepository.update()
        }

        // Success is returned whichever branch ran, so the worker never asks for a retry.
        return Result.success()
    }
}
