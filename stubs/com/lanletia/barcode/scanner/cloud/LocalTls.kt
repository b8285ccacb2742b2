// Stands in for the public TLS certificates of the cloud and support hosts: a self-signed certificate made at start for the local replacement servers, and the OkHttp client that trusts it.
package com.lanletia.barcode.scanner.cloud

import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import java.net.InetAddress
import javax.net.ssl.SSLSocketFactory

object LocalTls {
    /**
     * SupportClient uploads only to this host; a client built here finds it on 127.0.0.1.
     */
    const val UPLOAD_HOST = "upload-storage.example"

    private val certificate by lazy {
        HeldCertificate.Builder()
            .commonName("127.0.0.1")
            .addSubjectAlternativeName("127.0.0.1")
            .addSubjectAlternativeName("localhost")
            .addSubjectAlternativeName(UPLOAD_HOST)
            .build()
    }

    fun serverSocketFactory(): SSLSocketFactory =
        HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory()

    /**
     * base as it is for any other endpoint; for one on this machine, base trusting the local
     * certificate alone.
     */
    @JvmStatic
    fun httpClient(endpoint: String, base: OkHttpClient = OkHttpClient()): OkHttpClient {
        val host = endpoint.toHttpUrlOrNull()?.host
        if (host != "127.0.0.1" && host != "localhost") return base
        val trust = HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build()
        return base.newBuilder()
            .sslSocketFactory(trust.sslSocketFactory(), trust.trustManager)
            .dns(object : Dns {
                override fun lookup(hostname: String): List<InetAddress> =
                    if (hostname == UPLOAD_HOST) listOf(InetAddress.getByName("127.0.0.1")) else Dns.SYSTEM.lookup(hostname)
            })
            .build()
    }
}
