/*
 * Koin module for tracking profiles: the Room database and its DAOs, the notification and
 * vibration services, the profiles API, and the repository, mapper and view models built on them.
 * Each single is created on first request and then shared.
 */
package live.cupcake.android.netwa.di

import android.app.NotificationManager
import android.content.Context
import android.os.Vibrator
import androidx.room.Room
import live.cupcake.android.netwa.notification.domain.gateway.NotificationGateway
import live.cupcake.android.netwa.notification.local.PushNotificationLocalGateway
import live.cupcake.android.netwa.profiles.data.ProfilesDatabase
import live.cupcake.android.netwa.profiles.domain.repository.TrackingProfileRepository
import live.cupcake.android.netwa.prompts.domain.controller.ShowPromptController
import live.cupcake.android.netwa.time.domain.service.TimeDomainService
import live.cupcake.android.netwa.tracking.mapping.TrackingProfileMapper
import live.cupcake.android.netwa.trackingProfiles.gateway.RingtoneGateway
import live.cupcake.android.netwa.trackingProfiles.gateway.TrackingProfilesApi
import live.cupcake.android.netwa.trackingProfiles.ui.changeRingtone.ChangeRingtoneViewModel
import live.cupcake.android.netwa.trackingProfiles.ui.more.TrackingProfilesMoreViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

val profilesModule = module {
    // The database file is profiles.db; both DAOs below come from this one instance.
    single { Room.databaseBuilder(androidContext(), ProfilesDatabase::class.java, "profiles.db").build() }
    single { get<ProfilesDatabase>().trackingProfileDao() }
    single { get<ProfilesDatabase>().channelDao() }
    // getSystemService returns Any, hence the casts; each service is fetched once and reused.
    single { androidContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    single { androidContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }
    // Bound to the NotificationGateway interface, so callers inject that type rather than the
    // local implementation.
    single<NotificationGateway> { PushNotificationLocalGateway(androidContext(), get<NotificationManager>(), get()) }
    single { get<Retrofit>().create(TrackingProfilesApi::class.java) }
    single { TimeDomainService(androidContext()) }
    single { TrackingProfileMapper(androidContext(), get()) }
    // Its six get() calls resolve by the constructor's parameter types, so each type needs a
    // definition in some loaded module.
    single { TrackingProfileRepository(androidContext(), get(), get(), get(), get(), get(), get()) }
    single { ShowPromptController(get()) }
    single { RingtoneGateway(androidContext()) }
    viewModel { TrackingProfilesMoreViewModel() }
    viewModel { ChangeRingtoneViewModel() }
}
