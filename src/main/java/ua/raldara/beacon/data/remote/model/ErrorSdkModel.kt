/*
 * Pairs an error type with its traceback text, both non-null strings.
 */
package ua.raldara.beacon.data.remote.model

data class ErrorSdkModel(
    val errorType: String,
    val errorTraceback: String
)
