/*
 * Queues a report of a failed API call as one-time background work that waits for a network. The
 * worker then records the error through the error repository and sends it to the server only once
 * its count has reached a threshold. The schedule method and the worker share the input keys
 * declared in the companion. Input written by schedule is read back in doWork.
 */
package ua.raldara.beacon.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import ua.raldara.beacon.data.di.Dependencies

class ReportErrorWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        /**
         * With 10, the first nine occurrences are only saved. The tenth and every one after it are
         * also sent.
         */
        private const val MIN_ERROR_COUNT_TO_SEND = 10

        /**
         * These keys must match between the Data built in schedule and the reads in doWork.
         */
        private const val PARAM_CODE = "code"
        private const val PARAM_ROUTE = "route"
        private const val PARAM_DATA = "data"
        private const val PARAM_RESPONSE = "response"

        /**
         * No unique name is used here, so each call queues its own request, including repeats of
         * the same error.
         */
        fun schedule(
            code: Int,
            route: String,
            data: String?,
            response: String?,
        ) {
            val params = Data.Builder()
                .putInt(PARAM_CODE, code)
                .putString(PARAM_ROUTE, route)
                .putString(PARAM_DATA, data)
                .putString(PARAM_RESPONSE, response)
                .build()

            val workRequestConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workRequest = OneTimeWorkRequestBuilder<ReportErrorWorker>()
                .setConstraints(workRequestConstraints)
                .setInputData(params)
                .build()

            Dependencies.workManager.enqueue(workRequest)
        }
    }

    override suspend fun doWork(): Result {
        // Missing values fall back to 0 for the code and to an empty route. Data and response stay
        // null when absent.
        val code = inputData.getInt(PARAM_CODE, 0)
        val route = inputData.getString(PARAM_ROUTE).orEmpty()
        val data = inputData.getString(PARAM_DATA)
        val response = inputData.getString(PARAM_RESPONSE)

        val errorRepository = Dependencies.errorRepository
        // The saved record carries cnt, which is compared with the threshold below.
        val error = errorRepository.saveError(code, route, data, response)
        // Report only once the same error has occurred often enough
        if (error.cnt >= MIN_ERROR_COUNT_TO_SEND) {
            // If the config is null, requireNotNull throws here. This happens after the error has
            // already been saved.
            val deviceId = requireNotNull(Dependencies.config).appUser.deviceId
            errorRepository.sendApiError(deviceId, code, route, data, response)
        }

        return Result.success()
    }
}
