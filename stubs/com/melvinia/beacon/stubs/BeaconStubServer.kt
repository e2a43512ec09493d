package com.melvinia.beacon.stubs

import com.squareup.moshi.Moshi
import okhttp3.mockwebserver.MockWebServer
import java.io.File
import java.net.InetAddress

/**
 * STAND-IN for the Beacon API server (not the real one): serves BeaconStubApi with okhttp's
 * MockWebServer on 127.0.0.1, on the given port (0: any free one), from the data file.
 * Point the SDK's address setting at [url].
 */
class BeaconStubServer(dataFile: File = File(DATA_FILE)) {

    @Suppress("UNCHECKED_CAST")
    val api = BeaconStubApi(Moshi.Builder().build().adapter(Any::class.java).fromJson(dataFile.readText()) as Map<String, Any?>)

    private val server = MockWebServer().apply { dispatcher = api }

    val url: String
        get() = "http://127.0.0.1:${server.port}/"

    fun start(port: Int = 0) = apply { server.start(InetAddress.getByName("127.0.0.1"), port) }

    fun shutdown() = server.shutdown()

    companion object {
        const val DATA_FILE = "stubs/beacon-stub-data.json"

        /** One stand-in for a whole test run: the SDK's Koin keeps the address it was built with. */
        val shared: BeaconStubServer by lazy { BeaconStubServer().start() }
    }
}

/**
 * Starts the stand-in alone: `[port] [data file]` (or the stub.port and stub.data properties); it
 * runs until the process is stopped.
 */
fun main(args: Array<String>) {
    val data = args.getOrNull(1) ?: System.getProperty("stub.data", BeaconStubServer.DATA_FILE)
    val server = BeaconStubServer(File(data)).start((args.getOrNull(0) ?: System.getProperty("stub.port", "0")).toInt())
    println("Beacon API stand-in listening at ${server.url}")
    Thread.currentThread().join()
}
