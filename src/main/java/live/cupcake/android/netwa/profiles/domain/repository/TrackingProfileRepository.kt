package live.cupcake.android.netwa.profiles.domain.repository

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import com.yanva.track.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import live.cupcake.android.netwa.notification.domain.gateway.NotificationGateway
import live.cupcake.android.netwa.tracking.mapping.TrackingProfileMapper
import live.cupcake.android.netwa.tracking.mapping.dao.TrackingProfileDao
import live.cupcake.android.netwa.trackingProfiles.domain.model.PackageDeletion
import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone
import live.cupcake.android.netwa.trackingProfiles.domain.model.TrackingProfile
import live.cupcake.android.netwa.trackingProfiles.gateway.TrackingProfilesApi
import live.cupcake.android.netwa.trackingProfiles.gateway.dto.PushNotificationRequest
import live.cupcake.android.utils.BuildInfo
import live.cupcake.android.utils.preferences.domain.Preference

/**
 * The account's profiles: the server's, each merged with what this device keeps for it (ringtone,
 * notification channel, place in the list). Also records which prompts were shown.
 */
class TrackingProfileRepository(
    private val context: Context,
    private val api: TrackingProfilesApi,
    private val mapper: TrackingProfileMapper,
    private val profileDao: TrackingProfileDao,
    private val notificationGateway: NotificationGateway,
    private val buildInfo: BuildInfo,
    preferences: SharedPreferences
) {
    val howToStartPromptShown = Preference(preferences, "how_to_start_prompt_shown", false)

    val waitPromptShown = Preference(preferences, "wait_prompt_shown", false)

    suspend fun getTrackingProfiles(): List<TrackingProfile> {
        val profiles = mapper.toTrackingProfiles(api.getProfiles())
        return withContext(Dispatchers.IO) {
            val storedById = profileDao.getAll().map(mapper::fromEntity).associateBy { it.id }
            var nextPosition = (storedById.values.maxOfOrNull { it.position } ?: -1) + 1
            val merged = profiles.map { profile ->
                val stored = storedById[profile.id]
                val channelId = stored?.notificationChannelId?.takeIf { it.isNotEmpty() }
                    ?: createChannel(profile)
                profile.copy(
                    ringtone = stored?.ringtone ?: profile.ringtone,
                    notificationChannelId = channelId,
                    position = stored?.position ?: nextPosition++
                )
            }.sortedBy { it.position }
            profileDao.insertAll(merged.map(mapper::toEntity))
            merged
        }
    }

    /** The stored profile [id], with its ringtone and channel; null when none is stored. */
    suspend fun getTrackingProfile(id: Long): TrackingProfile? = withContext(Dispatchers.IO) {
        profileDao.getById(id)?.let(mapper::fromEntity)
    }

    suspend fun deleteProfile(profile: TrackingProfile) {
        api.deleteProfile(profile.id)
        withContext(Dispatchers.IO) { profileDao.deleteById(profile.id) }
    }

    suspend fun setPushNotificationEnabled(profile: TrackingProfile, isEnabled: Boolean) =
        api.setPushNotificationEnabled(profile.id, PushNotificationRequest(isEnabled))

    /** Keeps [ringtone] for the profile and moves its notification channel to that sound. */
    suspend fun setRingtone(profile: TrackingProfile, ringtone: Ringtone) = withContext(Dispatchers.IO) {
        val stored = getTrackingProfile(profile.id) ?: profile
        val channelId = if (buildInfo.sdkVersion >= Build.VERSION_CODES.O) {
            notificationGateway.updateChannelSound(stored.notificationChannelId, ringtone.uri)
        } else stored.notificationChannelId
        profileDao.insertAll(listOf(mapper.toEntity(stored.copy(ringtone = ringtone, notificationChannelId = channelId))))
    }

    /** The server's deprecated and malware packages that are installed here, or null if none is. */
    suspend fun getPackageDeletion(): PackageDeletion? {
        val info = mapper.toPackagesInfo(api.getPackages())
        val installed = (info.deprecated + info.malware).distinct().filter(::isInstalled)
        if (installed.isEmpty()) return null
        return PackageDeletion(
            installed,
            context.getString(R.string.tracking_profiles_packages_to_delete_message, installed.joinToString("\n"))
        )
    }

    suspend fun onHowToStartPromptShown() = howToStartPromptShown.set(true)

    suspend fun onWaitPromptShown() = waitPromptShown.set(true)

    private suspend fun createChannel(profile: TrackingProfile) =
        if (buildInfo.sdkVersion >= Build.VERSION_CODES.O) {
            notificationGateway.createChannel(profile.id.toString(), profile.name)
        } else null

    private fun isInstalled(packageName: String) = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
