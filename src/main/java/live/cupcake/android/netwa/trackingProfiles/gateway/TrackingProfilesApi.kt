/*
 * Retrofit interface for the profile endpoints: list the profiles, delete one, switch its push
 * notifications, and fetch the package lists.
 */
package live.cupcake.android.netwa.trackingProfiles.gateway

import live.cupcake.android.netwa.trackingProfiles.gateway.dto.PackagesInfoResponse
import live.cupcake.android.netwa.trackingProfiles.gateway.dto.PushNotificationRequest
import live.cupcake.android.netwa.trackingProfiles.gateway.dto.TrackingProfileListResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface TrackingProfilesApi {
    @GET("profiles")
    suspend fun getProfiles(): TrackingProfileListResponse

    /**
     * pid fills the {pid} segment of the path.
     */
    @DELETE("profiles/{pid}")
    suspend fun deleteProfile(@Path("pid") pid: Long)

    /**
     * The body carries only the enabled flag.
     */
    @POST("profiles/{pid}/push")
    suspend fun setPushNotificationEnabled(@Path("pid") pid: Long, @Body request: PushNotificationRequest)

    /**
     * Returns the nullable package lists that are mapped into PackagesInfo.
     */
    @GET("packages")
    suspend fun getPackages(): PackagesInfoResponse
}
