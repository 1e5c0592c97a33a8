package ua.raldara.beacon

data class GyroscopeDataModel(
    val x: Float = 0.toFloat(),
    val y: Float = 0.toFloat(),
    val z: Float = 0.toFloat()
){
    fun isZero(): Boolean {
        return x == 0.toFloat() && y == 0.toFloat() && z == 0.toFloat()
    }
}
