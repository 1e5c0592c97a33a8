/*
 * Holds a three-axis gyroscope reading, with each axis defaulting to zero.
 */
package ua.raldara.beacon

data class GyroscopeDataModel(
    val x: Float = 0f,
    val y: Float = 0f,
    val z: Float = 0f
){
    fun isZero(): Boolean {
        return x == 0f && y == 0f && z == 0f
    }
}
