/*
 * Sends customer notifications (came, passed, close) about a detected beacon to the API. All three
 * public methods build their request through one shared helper. The helper first looks up the
 * beacon's stored log by uuid, major and minor. It then combines the domain UUID, a fresh request
 * UUID, the customer and a metric built from the beacon and gyroscope data. If no stored log is
 * found, no request is built and the public method returns without calling the API.
 */
package ua.raldara.beacon.data.repository

import java.util.UUID

import ua.raldara.beacon.BeaconModel
import ua.raldara.beacon.GyroscopeDataModel
import ua.raldara.beacon.data.local.database.BeaconDao
import ua.raldara.beacon.data.mappers.toMetricEntity
import ua.raldara.beacon.data.mappers.toRequest
import ua.raldara.beacon.data.remote.api.RaldaraBeaconApiService
import ua.raldara.beacon.data.remote.model.CustomerNetworkModel
import ua.raldara.beacon.data.remote.model.CustomerNotificationRequestModel

class CustomerRepository(
    private val domainUUID: String,
    private val api: RaldaraBeaconApiService,
    private val beaconDao: BeaconDao
) {
    suspend fun customerCame(
        beacon: BeaconModel,
        gyroscopeDataModel: GyroscopeDataModel,
        customer: CustomerNetworkModel
    ) {
        // A null request means no stored log exists for this beacon, so nothing is sent.
        val request = createRequest(beacon, gyroscopeDataModel, customer) ?: return
        api.customerCame(request)
    }

    suspend fun customerPassed(
        beacon: BeaconModel,
        gyroscopeDataModel: GyroscopeDataModel,
        customer: CustomerNetworkModel
    ) {
        val request = createRequest(beacon, gyroscopeDataModel, customer) ?: return
        api.customerPassed(request)
    }

    suspend fun customerClose(
        beacon: BeaconModel,
        gyroscopeDataModel: GyroscopeDataModel,
        customer: CustomerNetworkModel
    ) {
        val request = createRequest(beacon, gyroscopeDataModel, customer) ?: return
        api.customerClose(request)
    }

    private suspend fun createRequest(
        beacon: BeaconModel,
        gyroscopeDataModel: GyroscopeDataModel,
        customer: CustomerNetworkModel
    ): CustomerNotificationRequestModel? {
        // The lookup uses uuid, major and minor together; a miss returns null and the caller
        // returns early.
        val beaconLog = beaconDao.findByUUID(beacon.uuid, beacon.major, beacon.minor) ?: return null
        return CustomerNotificationRequestModel(
            domainUUID = domainUUID,
            batchUUID = UUID.randomUUID().toString(),
            customer = customer,
            beacon = beacon.toMetricEntity(gyroscopeDataModel).toRequest(beaconLog)
        )
    }
}
