/*
 * Builds a suspend lambda that deletes the given profile through the model's repository, only when
 * invoked.
 */
package live.cupcake.android.netwa.trackingProfiles.ui

import live.cupcake.android.netwa.trackingProfiles.domain.model.TrackingProfile

@Suppress("FunctionName")
internal fun DeleteProfileCoroutine(
    model: TrackingProfilesViewModel,
    profile: TrackingProfile
): suspend () -> Unit = {
    model.profilesRepository.deleteProfile(profile)
}
