/*
 * Passes every request on unchanged, and for any response with an error status it schedules a
 * ReportErrorWorker report before returning that same response.
 */
package ua.raldara.beacon.data.remote.interceptors

import okhttp3.Interceptor
import okhttp3.Response
import ua.raldara.beacon.workers.ReportErrorWorker

class ErrorsInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // The range is inclusive, so any status from 400 to 599 is reported: 404 and 503 are, 302
        // is not.
        if (response.code in HTTP_BAD_REQUEST..HTTP_NETWORK_CONNECT_TIMEOUT)
            handleError(response)

        return response
    }

    private fun handleError(response: Response) {
        ReportErrorWorker.schedule(
            code = response.code,
            route = response.request.url.toString(),
            data = response.request.body?.toString(),
            response = response.body?.toString()
        )
    }

    private companion object {
        const val HTTP_BAD_REQUEST = 400
        const val HTTP_NETWORK_CONNECT_TIMEOUT = 599
    }
}
