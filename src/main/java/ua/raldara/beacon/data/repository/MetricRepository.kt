/*
 * Buffers sightings of known campaign beacons as local metric rows and uploads them to the backend
 * in fixed-size batches. storeLocal filters and saves rows, isSendRequired checks whether the
 * stored count has reached the batch size, and send reads one batch, posts it and deletes those
 * rows only after the API reports no error.
 */
package ua.raldara.beacon.data.repository

import java.util.UUID
import ua.raldara.beacon.BeaconModel
import ua.raldara.beacon.GyroscopeDataModel
import ua.raldara.beacon.data.local.database.BeaconDao
import ua.raldara.beacon.data.local.database.MetricDao
import ua.raldara.beacon.data.local.database.model.BeaconMetricsEntity
import ua.raldara.beacon.data.mappers.toMetricEntity
import ua.raldara.beacon.data.mappers.toRequest
import ua.raldara.beacon.data.remote.api.RaldaraBeaconApiService
import ua.raldara.beacon.data.remote.model.CustomerNetworkModel
import ua.raldara.beacon.data.remote.model.SendBeaconsRequestModel
import ua.raldara.beacon.tools.isInRadius

internal class MetricRepository(
    private val domainUUID: String,
    private val beaconDao: BeaconDao,
    private val metricDao: MetricDao,
    private val api: RaldaraBeaconApiService
) {
    suspend fun storeLocal(
        beacons: List<BeaconModel>,
        gyro: GyroscopeDataModel,
        maxDistance: Double?
    ) {
        // Keeps only beacons that have a matching uuid/major/minor row in the beacon table and
        // also pass the distance check, each stamped with the current gyroscope reading.
        val trackedBeacons = beacons
            .filter { it.isCampaignBeacon() && it.isInRadius(maxDistance) }
            .map { it.toMetricEntity(gyro) }
        metricDao.insertAll(trackedBeacons)
    }

    private suspend fun BeaconModel.isCampaignBeacon(): Boolean =
        beaconDao.findByUUID(uuid, major, minor) != null

    suspend fun isSendRequired(batch: Int): Boolean = metricDao.count() >= batch

    suspend fun send(batch: Int, customer: CustomerNetworkModel): Boolean {
        val metrics = metricDao.findAll(batch)
        // Only a full batch is sent: with batch 50 and 30 stored rows, nothing happens.
        if (metrics.size != batch) return false
        val success = sendToBackend(metrics, customer)
        // A failed upload leaves the rows in place, so the next send retries them.
        if (!success) return false
        metricDao.delete(metrics)
        return true
    }

    private suspend fun sendToBackend(
        metrics: List<BeaconMetricsEntity>,
        customer: CustomerNetworkModel
    ): Boolean {
        val metricsModels = metrics.map { metricEntity ->
            val beacon = beaconDao.findByUUID(metricEntity.uuid, metricEntity.major, metricEntity.minor)
            metricEntity.toRequest(beacon)
        }
        val model = SendBeaconsRequestModel(
            domainUUID,
            UUID.randomUUID().toString(),
            customer,
            metricsModels
        )
        val response = api.sendBeacons(model)
        return response.error == null
    }
}
