/*
 * Keeps a local beacon table in step with the remote service for one domain. fetchAll loads every
 * device, while update requests only devices changed since the stored timestamp and applies
 * creations, deletions and updates. Both save a new timestamp after a successful response. An
 * error response leaves the table and timestamp unchanged.
 */
package ua.raldara.beacon.data.repository

import java.util.Date

import ua.raldara.beacon.data.local.Preferences
import ua.raldara.beacon.data.local.database.BeaconDao
import ua.raldara.beacon.data.local.database.model.BeaconEntity
import ua.raldara.beacon.data.mappers.toEntity
import ua.raldara.beacon.data.remote.api.RaldaraBeaconApiService
import ua.raldara.beacon.data.remote.model.BeaconNetworkModel
import ua.raldara.beacon.tools.format

internal class BeaconRepository(
    private val domainUUID: String,
    private val preferences: Preferences,
    private val beaconDao: BeaconDao,
    private val api: RaldaraBeaconApiService,
) {

    suspend fun fetchAll() {
        val beacons = api.fetchDevices(domainUUID)

        // An error returns silently; a response with neither error nor data throws here.
        if (beacons.error != null) return

        requireNotNull(beacons.data)

        val entities = beacons.data.beacons.map {
            it.toEntity()
        }

        beaconDao.insertAll(entities)
        preferences.lastDbUpdate = Date()
    }

    suspend fun findByUUID(uuid: String, major: Int, minor: Int): BeaconEntity? {
        return beaconDao.findByUUID(uuid, major, minor)
    }

    suspend fun update() {

        // With no stored timestamp, changes are requested from now, so nothing earlier arrives.
        val lastUpdate = preferences.lastDbUpdate ?: Date()

        val beacons = api.fetchChangedDevices(domainUUID, lastUpdate.format())

        if (beacons.error != null) return

        requireNotNull(beacons.data)

        // Saved before the writes, so a failing write leaves those changes skipped by later
        // updates.
        preferences.lastDbUpdate = Date()

        createBeacons(beacons.data.updBeacons.createdBeacons)
        deleteBeacons(beacons.data.updBeacons.deletedBeacons)
        updateBeacons(beacons.data.updBeacons.updatedBeacons)
    }

    private suspend fun createBeacons(createdBeacons: List<BeaconNetworkModel>) {
        beaconDao.insertAll(createdBeacons.map { it.toEntity() })
    }

    private suspend fun updateBeacons(updatedBeacons: List<BeaconNetworkModel>) {
        // Updated rows go through insertAll, the same path as new ones.
        beaconDao.insertAll(updatedBeacons.map { it.toEntity() })
    }

    private suspend fun deleteBeacons(deletedBeacons: List<BeaconNetworkModel>) {
        beaconDao.deleteAll(deletedBeacons.map { it.toEntity() })
    }

    suspend fun isEmptyDb(): Boolean {
        return beaconDao.count() == 0L
    }
}
