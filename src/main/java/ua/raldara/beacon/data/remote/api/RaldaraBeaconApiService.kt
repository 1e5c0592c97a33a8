/*
 * Declares the Retrofit endpoints the app calls for beacon data: lookups of nearby beacons, zone
 * info and devices, a changed-devices query, and POST calls that upload beacon sightings, error
 * reports and customer came, passed and close events. Every call is a suspend function, so it must
 * run inside a coroutine. Every reply is parsed into BaseResponseModel, so callers must check its
 * status and error and handle null data.
 */
package ua.raldara.beacon.data.remote.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ua.raldara.beacon.data.remote.model.BaseResponseModel
import ua.raldara.beacon.data.remote.model.ChangedDevicesNetworkModel
import ua.raldara.beacon.data.remote.model.CustomerNotificationRequestModel
import ua.raldara.beacon.data.remote.model.CustomerNotificationResponseModel
import ua.raldara.beacon.data.remote.model.DevicesNetworkModel
import ua.raldara.beacon.data.remote.model.NearbyBeaconsNetworkModel
import ua.raldara.beacon.data.remote.model.SendBeaconsRequestModel
import ua.raldara.beacon.data.remote.model.SendBeaconsResponseModel
import ua.raldara.beacon.data.remote.model.SendErrorRequestModel
import ua.raldara.beacon.data.remote.model.SendErrorResponseModel
import ua.raldara.beacon.data.remote.model.ZoneNetworkModel

interface RaldaraBeaconApiService {
    /**
     * Paging is left to the caller: limit and offset go out unchanged, so reading twenty at a time
     * means offsets 0, 20, 40 and so on.
     */
    @GET("beacon/nearby")
    suspend fun fetchNearbyBeacons(
        @Query("beaconUUID") beaconUUID: String,
        @Query("majorValue") majorValue: Int,
        @Query("radiusSearch") radiusSearch: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): BaseResponseModel<NearbyBeaconsNetworkModel>

    @GET("beacon/zone")
    suspend fun fetchZoneInfo(
        @Query("beaconUUID") beaconUUID: String,
        @Query("majorValue") majorValue: Int
    ): BaseResponseModel<ZoneNetworkModel>

    @GET("beacon/devices")
    suspend fun fetchDevices(
        @Query("domainUUID") domainUUID: String
    ): BaseResponseModel<DevicesNetworkModel>

    /**
     * Same reply type and domain filter as fetchDevices, but limit and offset split the list into
     * pages.
     */
    @GET("beacon/devices_paginated")
    suspend fun fetchDevicesPaginated(
        @Query("domainUUID") domainUUID: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): BaseResponseModel<DevicesNetworkModel>

    /**
     * The date goes out as a plain String, so the caller must format it the way the server
     * expects.
     */
    @GET("beacon/changed_devices")
    suspend fun fetchChangedDevices(
        @Query("domainUUID") domainUUID: String,
        @Query("dateLastUpdate") dateLastUpdate: String
    ): BaseResponseModel<ChangedDevicesNetworkModel>

    @POST("beacon/send")
    suspend fun sendBeacons(
        @Body beaconsRequest: SendBeaconsRequestModel
    ): BaseResponseModel<SendBeaconsResponseModel>

    @POST("error")
    suspend fun sendError(
        @Body errorRequest: SendErrorRequestModel
    ): BaseResponseModel<SendErrorResponseModel>

    /**
     * The three customer endpoints share one request model and one response model and differ only
     * by path.
     */
    @POST("customer/came")
    suspend fun customerCame(
        @Body customer: CustomerNotificationRequestModel
    ): BaseResponseModel<CustomerNotificationResponseModel>

    @POST("customer/passed")
    suspend fun customerPassed(
        @Body customer: CustomerNotificationRequestModel
    ): BaseResponseModel<CustomerNotificationResponseModel>

    @POST("customer/close")
    suspend fun customerClose(
        @Body customer: CustomerNotificationRequestModel
    ): BaseResponseModel<CustomerNotificationResponseModel>
}
