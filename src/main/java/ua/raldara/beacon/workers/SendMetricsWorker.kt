/*
 * Uploads stored metrics in batches as one-time background work that needs a network. The
 * companion enqueues it under the unique name "metrics". Each run loops: it asks the metrics
 * repository whether a send is needed for the configured batch size, then sends a batch with the
 * customer built from the app user. The run ends as soon as no send is needed or a send fails.
 */
package ua.raldara.beacon.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import ua.raldara.beacon.data.di.Dependencies
import ua.raldara.beacon.data.mappers.toCustomerModel

class SendMetricsWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        /**
         * With KEEP, a call made while a "metrics" request is still pending or running is dropped
         * rather than queued again.
         */
        fun scheduleMetricsSend() {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workRequest = OneTimeWorkRequestBuilder<SendMetricsWorker>()
                .setConstraints(constraints)
                .build()

            Dependencies.workManager.enqueueUniqueWork(
                "metrics",
                ExistingWorkPolicy.KEEP,
                workRequest,
            )
        }
    }

    private val metricsRepository = Dependencies.metricRepository

    override suspend fun doWork(): Result {
        // Without a config there is nothing to send, and the run still ends as a success.
        val config = Dependencies.config ?: return Result.success()
        val user = config.appUser
        // Keep sending batches until the repository no longer needs a send
        while (true) {
            // The batch size is read again on every pass and passed both to the check and to the
            // send.
            val batchMaxSize = config.batchMaxSize
            val sendRequired = metricsRepository.isSendRequired(batchMaxSize)
            if (sendRequired) {
                // The customer model is rebuilt from the same user before each batch.
                val customer = user.toCustomerModel()
                // A batch that was not sent stays for the next scheduled send
                if (!metricsRepository.send(batchMaxSize, customer)) return Result.success()
            } else return Result.success()
        }
    }
}
