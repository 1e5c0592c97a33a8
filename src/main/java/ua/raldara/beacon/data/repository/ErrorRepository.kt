/*
 * Keeps a local record of failed API calls and sends error reports to the error endpoint. Records
 * are keyed by code and route, and a repeat of the same pair raises the stored count instead of
 * creating a new record. Each report carries the current time, formatted as "yyyy-MM-dd HH:mm:ss",
 * and device details built by one shared helper. An API error report that went through removes the
 * stored record for that code and route; a failed one keeps it for the next try.
 */
package ua.raldara.beacon.data.repository

import java.util.Date

import ua.raldara.beacon.data.local.database.ApiErrorDao
import ua.raldara.beacon.data.local.database.model.ApiErrorEntity
import ua.raldara.beacon.data.remote.api.RaldaraBeaconApiService
import ua.raldara.beacon.data.remote.model.BaseResponseModel
import ua.raldara.beacon.data.remote.model.ErrorApiModel
import ua.raldara.beacon.data.remote.model.ErrorDeviceModel
import ua.raldara.beacon.data.remote.model.ErrorSdkModel
import ua.raldara.beacon.data.remote.model.SendErrorRequestModel
import ua.raldara.beacon.data.remote.model.SendErrorResponseModel
import ua.raldara.beacon.tools.DeviceInfoTool
import ua.raldara.beacon.tools.SEND_PATTERN
import ua.raldara.beacon.tools.format

class ErrorRepository(
    private val api: RaldaraBeaconApiService,
    private val errorDao: ApiErrorDao
) {
    suspend fun saveError(
        code: Int,
        route: String,
        data: String?,
        response: String?
    ): ApiErrorEntity {
        // The pair of code and route identifies a record; for a repeat, the params and body are
        // not refreshed and only cnt changes.
        val entity = errorDao.findError(code, route)
        val result = if (entity == null)
            ApiErrorEntity(httpCode = code, route = route, data = data, response = response)
        else entity.copy(cnt = entity.cnt + 1)
        // The same DAO call is used whether the record is new or a repeat.
        errorDao.update(result)
        // Returns the record as passed to the DAO, including its current count.
        return result
    }

    private suspend fun sendError(
        request: SendErrorRequestModel
    ): BaseResponseModel<SendErrorResponseModel> =
        api.sendError(request)

    suspend fun sendApiError(
        deviceId: String,
        code: Int,
        route: String,
        data: String?,
        response: String?
    ): BaseResponseModel<SendErrorResponseModel> {
        // The date is taken at send time, not from any stored record.
        val result = sendError(
            request = SendErrorRequestModel(
                createdAt = Date().format(SEND_PATTERN),
                cnt = 1,
                device = getDeviceInfo(deviceId),
                errorApi = ErrorApiModel(
                    statusCode = code,
                    route = route,
                    data = data,
                    response = response
                )
            )
        )
        if(result.error == null)
            deleteError(code, route)
        return result
    }

    /**
     * Does nothing when no record exists for this code and route.
     */
    private suspend fun deleteError(code: Int, route: String) {
        val entity = errorDao.findError(code, route) ?: return
        errorDao.delete(entity)
    }

    suspend fun sendSdkError(
        deviceId: String,
        type: String,
        traceback: String
    ) {

        sendError(SendErrorRequestModel(
            createdAt = Date().format(SEND_PATTERN),
            cnt = 1,
            device = getDeviceInfo(deviceId),
            errorSdk = ErrorSdkModel(
                errorType = type,
                errorTraceback = traceback
            )
        ))
    }

    /**
     * Model, OS version and SDK version come from DeviceInfoTool on every call; only the device id
     * is supplied by the caller.
     */
    private fun getDeviceInfo(deviceId: String): ErrorDeviceModel =
        ErrorDeviceModel(
            deviceModel = DeviceInfoTool.deviceModel,
            versionOs = DeviceInfoTool.androidSdkVersion,
            versionSdk = DeviceInfoTool.sdkBeaconVersion,
            deviceId = deviceId
        )
}
