/*
 * Checks that provideOkHttp presents a PEM client certificate and a PKCS#8 key in TLS. A CA
 * certificate for the client signs the server's localhost certificate, and MockWebServer requires
 * client auth and trusts the client certificate. The call completes only if the handshake sends
 * that certificate, and the server records it as the single peer certificate.
 */
package ua.raldara.beacon

import java.net.InetAddress
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.Assert.assertEquals
import org.junit.Test
import ua.raldara.beacon.data.di.provideOkHttp

class ClientCertificateTest {
    @Test
    fun clientCertificateCompletesACallToAServerThatRequiresIt() {
        val client = HeldCertificate.Builder().certificateAuthority(0).commonName("beacon client").build()
        val server = HeldCertificate.Builder().addSubjectAlternativeName("localhost").signedBy(client).build()
        val serverCertificates = HandshakeCertificates.Builder()
            .heldCertificate(server)
            .addTrustedCertificate(client.certificate)
            .build()
        MockWebServer().use { web ->
            web.useHttps(serverCertificates.sslSocketFactory(), false)
            // A client that presents no certificate fails the handshake.
            web.requireClientAuth()
            web.enqueue(MockResponse().setBody("ok"))
            // Binds to localhost so that the host name matches the server certificate's subject
            // alternative name.
            web.start(InetAddress.getByName("localhost"), 0)

            val okHttp = provideOkHttp(client.certificatePem().byteInputStream(), client.privateKeyPkcs8Pem().byteInputStream())
            okHttp.newCall(Request.Builder().url(web.url("/")).build()).execute().use {
                assertEquals("ok", it.body?.string())
            }
            assertEquals(client.certificate, web.takeRequest().handshake?.peerCertificates?.single())
        }
    }
}
