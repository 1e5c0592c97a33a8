/*
 * Stand-in for the beacon backend behind RaldaraBeaconApiService, which can't be had here. It listens
 * on 127.0.0.1 at a free port and serves only the endpoints the library calls, from real state: the
 * beacons of each domain, read from a JSON data file (stubs/devices.json) and changeable by its caller,
 * each with the dates it was created, last changed and deleted; and every request, metric batch, error
 * report and customer notification it receives, kept for its caller to read back. An unknown domainUUID gets
 * an ErrorNetworkModel in the answer; a request it can't serve gets HTTP 400 or 404.
 */
package ua.raldara.beacon.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.io.File
import java.net.InetAddress
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import ua.raldara.beacon.data.remote.model.BaseResponseModel
import ua.raldara.beacon.data.remote.model.BeaconNetworkModel
import ua.raldara.beacon.data.remote.model.ChangedDevicesNetworkModel
import ua.raldara.beacon.data.remote.model.CustomerNotificationRequestModel
import ua.raldara.beacon.data.remote.model.CustomerNotificationResponseModel
import ua.raldara.beacon.data.remote.model.DevicesNetworkModel
import ua.raldara.beacon.data.remote.model.ErrorNetworkModel
import ua.raldara.beacon.data.remote.model.SendBeaconsRequestModel
import ua.raldara.beacon.data.remote.model.SendBeaconsResponseModel
import ua.raldara.beacon.data.remote.model.SendErrorRequestModel
import ua.raldara.beacon.data.remote.model.SendErrorResponseModel
import ua.raldara.beacon.data.remote.model.UpdatedBeaconsNetworkModel
import ua.raldara.beacon.tools.DEFAULT_PATTERN
import ua.raldara.beacon.tools.format

class BeaconBackend(dataFile: File = File("stubs/devices.json")) : Dispatcher() {

    class StoredBeacon(var beacon: BeaconNetworkModel, val created: Date, var changed: Date?, var deleted: Date?)

    private val gson = GsonBuilder().setDateFormat(DEFAULT_PATTERN).create()
    private val server = MockWebServer()

    val domains: MutableMap<String, MutableList<StoredBeacon>> = gson.fromJson(
        dataFile.readText(),
        object : TypeToken<MutableMap<String, MutableList<StoredBeacon>>>() {}.type
    )
    val requests = CopyOnWriteArrayList<String>()
    val metricBatches = CopyOnWriteArrayList<SendBeaconsRequestModel>()
    val errorReports = CopyOnWriteArrayList<SendErrorRequestModel>()
    val notifications = CopyOnWriteArrayList<Pair<String, CustomerNotificationRequestModel>>()

    val url: String get() = server.url("/").toString()

    fun start(): BeaconBackend = apply {
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    fun stop() = server.shutdown()

    fun live(domain: String): List<BeaconNetworkModel> =
        domains[domain].orEmpty().filter { it.deleted == null }.map { it.beacon }

    fun create(domain: String, beacon: BeaconNetworkModel) {
        domains.getValue(domain).add(StoredBeacon(beacon, Date(), null, null))
    }

    fun change(domain: String, beacon: BeaconNetworkModel) {
        stored(domain, beacon.beaconId).apply { this.beacon = beacon; changed = Date() }
    }

    fun delete(domain: String, beaconId: Long) {
        stored(domain, beaconId).deleted = Date()
    }

    private fun stored(domain: String, beaconId: Long) =
        domains.getValue(domain).first { it.deleted == null && it.beacon.beaconId == beaconId }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = requireNotNull(request.requestUrl)
        val domain = url.queryParameter("domainUUID")
        val route = "${request.method} ${url.encodedPath}"
        requests.add(route)
        return try {
            when (route) {
                "GET /beacon/devices" -> answer(domain) { id -> live(id).let { DevicesNetworkModel(id, it.size, it) } }
                "GET /beacon/changed_devices" -> {
                    val since = SimpleDateFormat(DEFAULT_PATTERN, Locale.ENGLISH).parse(url.queryParameter("dateLastUpdate").orEmpty())
                    answer(domain) { changedSince(it, since) }
                }
                "POST /beacon/send" -> {
                    val batch = read<SendBeaconsRequestModel>(request)
                    answer(batch.domainUUID) { metricBatches.add(batch); SendBeaconsResponseModel() }
                }
                "POST /error" -> {
                    errorReports.add(read(request))
                    ok(SendErrorResponseModel())
                }
                "POST /customer/came", "POST /customer/passed", "POST /customer/close" -> {
                    val notification = read<CustomerNotificationRequestModel>(request)
                    answer(notification.domainUUID) {
                        notifications.add(url.pathSegments.last() to notification)
                        CustomerNotificationResponseModel()
                    }
                }
                else -> MockResponse().setResponseCode(404)
            }
        } catch (e: JsonParseException) {
            MockResponse().setResponseCode(400)
        } catch (e: ParseException) {
            MockResponse().setResponseCode(400)
        }
    }

    private fun changedSince(domain: String, since: Date): ChangedDevicesNetworkModel {
        val rows = domains.getValue(domain)
        fun Date?.isSince() = this != null && !before(since)
        val live = rows.filter { it.deleted == null }
        return ChangedDevicesNetworkModel(
            domain,
            Date().format(DEFAULT_PATTERN),
            UpdatedBeaconsNetworkModel(
                createdBeacons = live.filter { it.created.isSince() }.map { it.beacon },
                updatedBeacons = live.filter { !it.created.isSince() && it.changed.isSince() }.map { it.beacon },
                deletedBeacons = rows.filter { it.deleted.isSince() }.map { it.beacon }
            )
        )
    }

    private inline fun <reified T> read(request: RecordedRequest): T =
        gson.fromJson(request.body.readUtf8(), T::class.java) ?: throw JsonParseException("empty body")

    private fun answer(domain: String?, data: (String) -> Any): MockResponse =
        if (domain != null && domain in domains) ok(data(domain))
        else json(BaseResponseModel("error", ErrorNetworkModel(404, "Unknown domain", "No domain $domain"), null))

    private fun ok(data: Any) = json(BaseResponseModel("ok", null, data))

    private fun json(body: BaseResponseModel<Any>) =
        MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body))
}
