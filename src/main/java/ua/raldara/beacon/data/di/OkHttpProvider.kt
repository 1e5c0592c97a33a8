/*
 * Builds the OkHttp client used by the Retrofit service, so every request passes the logging and
 * ErrorsInterceptor interceptors. When a certificate stream is given, the client also presents a
 * client certificate during the TLS handshake.
 */
package ua.raldara.beacon.data.di

import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import ua.raldara.beacon.data.remote.interceptors.ErrorsInterceptor

fun provideOkHttp(certificate: InputStream?, keyStream: InputStream?): OkHttpClient {

    val logging = HttpLoggingInterceptor()

    // A key stream is required only with a certificate, and a key without one is ignored.
    val handshakeCertificates = if (certificate != null)
        createHandshakeCertificates(certificate, requireNotNull(keyStream))
    else null

    val okHttpBuilder = OkHttpClient.Builder()
        .addInterceptor(logging)
        .addInterceptor(ErrorsInterceptor())

    // Without certificates the platform's default TLS setup stays in place.
    handshakeCertificates?.let {
        okHttpBuilder.sslSocketFactory(
            it.sslSocketFactory(),
            it.trustManager
        )
    }

    return okHttpBuilder.build()
}

private fun createHandshakeCertificates(certificateStream: InputStream, keyStream: InputStream): HandshakeCertificates {
    val certStr = certificateStream.bufferedReader().readText()
    // Strip "RSA " from the key's PEM header before decoding
    val keyStr = keyStream.bufferedReader().readText().replace("RSA ", "")

    // The newline keeps the key's PEM block on its own line even if the certificate text lacks a
    // trailing one.
    val client = HeldCertificate.decode(certStr + "\n" + keyStr)

    return HandshakeCertificates.Builder()
        .addPlatformTrustedCertificates()
        .heldCertificate(client)
        .addTrustedCertificate(client.certificate)
        .build()
}
