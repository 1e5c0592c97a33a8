package ua.raldara.beacon.tools

import java.util.LinkedHashMap

/**
 * Special LinkedHashMap for storing keys with timestamps,
 * first added entries will be deleted.
 *
 * entries will be deleted if were added more than ttl (milliseconds) ago
 */
class TtlLinkedHashMap<K>(private val ttl: Long) : LinkedHashMap<K, Long>() {

    /**
     * Associates the specified key with current time in this map.
     * If the map previously contained a mapping for the key,
     * the associated value is replaced.
     */
    fun putWithTtl(key: K) = put(key, System.currentTimeMillis())

    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, Long>): Boolean {
        val isOverTtl = System.currentTimeMillis() - eldest.value > ttl
        return isOverTtl
    }
}
