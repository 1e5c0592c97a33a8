/*
 * Zone with numeric id, type string, one-point flag and ourZoneId.
 */
package ua.raldara.beacon.data.remote.model

class ZoneNetworkModel(
    val id: Int,
    val zoneType: String,
    val isOnePoint: Boolean,
    val ourZoneId: Int
)
