/*
 * Holds process-wide singletons for the beacon data layer. Assign app and config before any lazy
 * member is first read, because every path to the database or API calls requireNotNull on them.
 * The Room database and the Retrofit service are each built once and shared by all repositories,
 * and each repository property is built from its provide function on first read. A lazy
 * initializer that throws runs again on the next read, but once a value is built, later changes to
 * app or config do not reach it.
 */
package ua.raldara.beacon.data.di

import android.app.Application
import androidx.room.Room
import androidx.work.WorkManager
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ua.raldara.beacon.Config
import ua.raldara.beacon.data.local.Preferences
import ua.raldara.beacon.data.local.database.BeaconDb
import ua.raldara.beacon.data.remote.api.RaldaraBeaconApiService
import ua.raldara.beacon.data.repository.BeaconRepository
import ua.raldara.beacon.data.repository.CustomerRepository
import ua.raldara.beacon.data.repository.ErrorRepository
import ua.raldara.beacon.data.repository.MetricRepository
import ua.raldara.beacon.data.repository.SpecialBeaconNotificationsRepository

internal object Dependencies {

    var app: Application? = null
    var config: Config? = null

    /**
     * Opened on first read, and throws IllegalArgumentException if app is still null.
     */
    private val db by lazy { Room.databaseBuilder(requireNotNull(app), BeaconDb::class.java, "beacon-analytics").build() }
    private val api: RaldaraBeaconApiService by lazy {
        // With no config both streams are null, so the client is built without TLS setup and
        // requireNotNull(config) below then throws.
        val okHttp = provideOkHttp(config?.certificate, config?.keyStream)
        val retrofit = Retrofit.Builder()
            .baseUrl(requireNotNull(config).baseUrl)
            .client(okHttp)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        retrofit.create(RaldaraBeaconApiService::class.java)
    }

    val beaconRepository: BeaconRepository by lazy { provideBeaconRepository() }
    val metricRepository: MetricRepository by lazy { provideMetricRepository() }
    val errorRepository: ErrorRepository by lazy { provideErrorRepository() }
    val specialBeaconNotificationsRepository: SpecialBeaconNotificationsRepository by lazy { provideSpecialBeaconNotificationRepository() }
    val customerRepository: CustomerRepository by lazy { provideCustomerRepository() }
    val preferences by lazy { Preferences(requireNotNull(app)) }
    val workManager by lazy { WorkManager.getInstance(requireNotNull(app)) }

    internal fun provideBeaconRepository(): BeaconRepository {
        // Copies the nullable property into a non-null local and throws if config is unset.
        val config = requireNotNull(config)
        return BeaconRepository(
            domainUUID = config.domainUUID,
            preferences = preferences,
            beaconDao = db.beaconsDao(),
            api = api
        )
    }

    internal fun provideMetricRepository(): MetricRepository {
        val config = requireNotNull(config)
        return MetricRepository(
            domainUUID = config.domainUUID,
            beaconDao = db.beaconsDao(),
            metricDao = db.metricsDao(),
            api = api
        )
    }

    /**
     * Reads no config itself, yet still needs it through api.
     */
    internal fun provideErrorRepository(): ErrorRepository {
        return ErrorRepository(
            api = api,
            errorDao = db.apiErrorDao()
        )
    }

    internal fun provideCustomerRepository(): CustomerRepository {
        val config = requireNotNull(config)
        return CustomerRepository(
            domainUUID = config.domainUUID,
            api = api,
            beaconDao = db.beaconsDao()
        )
    }

    internal fun provideSpecialBeaconNotificationRepository(): SpecialBeaconNotificationsRepository {
        val config = requireNotNull(config)
        return SpecialBeaconNotificationsRepository(
            config = config,
            specialBeaconNotificationDao = db.specialBeaconDao()
        )
    }
}
