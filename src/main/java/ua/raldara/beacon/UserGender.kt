/*
 * Gender choices, each paired with a one-letter code held in value.
 */
package ua.raldara.beacon

enum class UserGender(val value: String) {
    Male("m"),
    Female("f"),
    Other("o"),
    Unknown("u")
}
